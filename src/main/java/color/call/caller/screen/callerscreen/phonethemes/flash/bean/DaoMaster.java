/*
 * Describes the app's greenDAO schema. The constructor registers both DAO classes so that
 * newSession can give each one a configuration, and OpenHelper builds both tables when a database
 * file is first created.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database, schema version 1: the THEME_BEAN and CONTACT_BEAN tables.
 */
public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	public static void createAllTables(Database db, boolean ifNotExists) {
		ThemeBeanDao.createTable(db, ifNotExists);
		ContactBeanDao.createTable(db, ifNotExists);
	}

	public DaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(ThemeBeanDao.class);
		registerDaoClass(ContactBeanDao.class);
	}

	@Override
	public DaoSession newSession() {
		// This session keeps one bean per key; DaoAccess asks for IdentityScopeType.None instead.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Creates the tables when the database file is new.
	 */
	public static class OpenHelper extends DatabaseOpenHelper {
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			// Passes false because onCreate runs only on a new database, where neither table
			// exists yet.
			createAllTables(db, false);
		}
	}
}
