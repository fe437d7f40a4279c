/*
 * Maps ContactBean to the CONTACT_BEAN table for greenDAO. createTable defines five text columns,
 * bindValues writes a bean's fields into a statement in that column order, and readEntity reads
 * them back from a cursor. Properties names the same columns for queries such as DaoAccess's count
 * of contacts by theme.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Rows are keyed by the contact id string, not by a row id.
 */
public class ContactBeanDao extends AbstractDao<ContactBean, String> {

	public static final String TABLENAME = "CONTACT_BEAN";

	public ContactBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(Database db, boolean ifNotExists) {
		// With true the statement does nothing on a database that already has the table;
		// OpenHelper passes false because it runs only on a new file.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Because the contact id is the primary key, a plain insert of an id that is already
		// stored is rejected by SQLite.
		db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_BEAN\" (" +
				"\"CONTACT_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: contactId
				"\"NAME\" TEXT," + // 1: name
				"\"TEL\" TEXT," + // 2: tel
				"\"PORTRAIT_URI\" TEXT," + // 3: portraitUri
				"\"THEME_ID\" TEXT);"); // 4: themeId
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ContactBean entity) {
		// Wraps the platform statement so both overloads share one binding routine.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ContactBean entity) {
		// Clearing first leaves a null field unbound, stored as NULL.
		stmt.clearBindings();
		// Field i binds to parameter i + 1 because statement parameters count from 1. For example,
		// tel at index 2 goes to parameter 3, the TEL column, so this order must match
		// createTable.
		String[] values = {entity.contactId, entity.name, entity.tel, entity.portraitUri, entity.themeId};
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				stmt.bindString(i + 1, values[i]);
			}
		}
	}

	@Override
	protected final String updateKeyAfterInsert(ContactBean entity, long rowId) {
		// The row id is ignored, so a bean needs its contact id set before it is inserted.
		return entity.contactId;
	}

	@Override
	public String getKey(ContactBean entity) {
		return entity != null ? entity.contactId : null;
	}

	@Override
	public boolean hasKey(ContactBean entity) {
		// A bean with no contact id, like the one findContactByNumber builds for an unknown
		// caller, has no key.
		return entity.contactId != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public ContactBean readEntity(Cursor cursor, int offset) {
		ContactBean entity = new ContactBean();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ContactBean entity, int offset) {
		// Each column is read at offset plus its ordinal, and a NULL column gives a null field,
		// which mirrors how bindValues stores null fields.
		entity.contactId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
		entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
		entity.tel = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.portraitUri = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.themeId = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/**
	 * The ordinals follow the column order in createTable.
	 */
	public static class Properties {
		/**
		 * The true flag marks the primary key; the last argument is the column name used in SQL.
		 */
		public final static Property ContactId = new Property(0, String.class, "contactId", true, "CONTACT_ID");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property Tel = new Property(2, String.class, "tel", false, "TEL");
		public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
		public final static Property ThemeId = new Property(4, String.class, "themeId", false, "THEME_ID");
	}
}
