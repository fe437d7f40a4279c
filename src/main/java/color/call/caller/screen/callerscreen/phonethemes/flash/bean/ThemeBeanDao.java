/*
 * Maps ThemeBean to the THEME_BEAN SQLite table for greenDAO, keyed by the theme id string. Four
 * places share the column positions: the CREATE TABLE order, the 1-based bind indices, the 0-based
 * cursor offsets and the Properties ordinals. Adding or reordering a column means changing all
 * four together. Only the seven persisted fields round-trip; microBean, isNew and itemType come
 * back with their defaults.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ThemeBeanDao extends AbstractDao<ThemeBean, String> {

	public static final String TABLENAME = "THEME_BEAN";

	public ThemeBeanDao(DaoConfig config) {
		super(config);
	}

	public ThemeBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * With ifNotExists set, this can run on every open without failing when the table is already
	 * there.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"THEME_BEAN\" (" +
				"\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
				"\"NAME\" TEXT," + // 1: name
				"\"THUMB_PATH\" TEXT," + // 2: thumbPath
				"\"MEDIA_PATH\" TEXT," + // 3: mediaPath
				"\"MUSIC_PATH\" TEXT," + // 4: musicPath
				"\"CREATED_MILLS\" INTEGER NOT NULL ," + // 5: createdMills
				"\"MICRO_TYPE\" TEXT);"); // 6: microType
	}

	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_BEAN\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ThemeBean entity) {
		// Clearing first makes any field skipped below bind as NULL instead of keeping the
		// previous entity's value.
		stmt.clearBindings();
		 
		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}
		 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
		 
		String thumbPath = entity.getThumbPath();
		if (thumbPath != null) {
			stmt.bindString(3, thumbPath);
		}
		 
		String mediaPath = entity.getMediaPath();
		if (mediaPath != null) {
			stmt.bindString(4, mediaPath);
		}
		 
		String music = entity.getMusicPath();
		if (music != null) {
			stmt.bindString(5, music);
		}
		// createdMills is a primitive and its column is NOT NULL, so it is always bound.
		stmt.bindLong(6, entity.getCreatedMills());
 
		String microType = entity.getMicroType();
		if (microType != null) {
			stmt.bindString(7, microType);
		}
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ThemeBean entity) {
		stmt.clearBindings();
 
		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}
		 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
 
		String thumbPath = entity.getThumbPath();
		if (thumbPath != null) {
			stmt.bindString(3, thumbPath);
		}
 
		String mediaPath = entity.getMediaPath();
		if (mediaPath != null) {
			stmt.bindString(4, mediaPath);
		}
 
		String music = entity.getMusicPath();
		if (music != null) {
			stmt.bindString(5, music);
		}
		stmt.bindLong(6, entity.getCreatedMills());
		 
		String microType = entity.getMicroType();
		if (microType != null) {
			stmt.bindString(7, microType);
		}
	}

	@Override
	protected final String updateKeyAfterInsert(ThemeBean entity, long rowId) {
		return entity.getId();
	}

	@Override
	public String getKey(ThemeBean entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(ThemeBean entity) {
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public ThemeBean readEntity(Cursor cursor, int offset) {
		// Goes through the 7-argument constructor, so a NULL MICRO_TYPE gives a null microType
		// instead of "default", and microBean stays unset until disposeData runs.
		ThemeBean entity = new ThemeBean( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbPath
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaPath
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // musicPath
				cursor.getLong(offset + 5), // createdMills
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // microType
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ThemeBean entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setThumbPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setMediaPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setMusicPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setCreatedMills(cursor.getLong(offset + 5));
		entity.setMicroType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads only column 0, the id.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/**
	 * Ordinals match the column positions, and the fourth argument marks Id as the primary key.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, String.class, "id", true, "ID");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property ThumbPath = new Property(2, String.class, "thumbPath", false, "THUMB_PATH");
		public final static Property MediaPath = new Property(3, String.class, "mediaPath", false, "MEDIA_PATH");
		public final static Property MusicPath = new Property(4, String.class, "musicPath", false, "MUSIC_PATH");
		public final static Property CreatedMills = new Property(5, long.class, "createdMills", false, "CREATED_MILLS");
		public final static Property MicroType = new Property(6, String.class, "microType", false, "MICRO_TYPE");
	}

}
