/*
 * Builds the two DAOs that DaoAccess reads and writes, taking them from the master's configuration
 * map, and registers each DAO under its bean class.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each on its own copy of the master's configuration.
 */
public class DaoSession extends AbstractDaoSession {

	private final ThemeBeanDao themeBeanDao;
	private final ContactBeanDao contactBeanDao;

	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity scope out of the master's shared map, so sessions
		// of different scope types do not affect each other.
		DaoConfig themeBeanDaoConfig = daoConfigMap.get(ThemeBeanDao.class).clone();
		themeBeanDaoConfig.initIdentityScope(type);
		DaoConfig contactBeanDaoConfig = daoConfigMap.get(ContactBeanDao.class).clone();
		contactBeanDaoConfig.initIdentityScope(type);

		themeBeanDao = new ThemeBeanDao(themeBeanDaoConfig, this);
		contactBeanDao = new ContactBeanDao(contactBeanDaoConfig, this);

		// Registration maps each entity class to its DAO for the generic entity methods of
		// AbstractDaoSession.
		registerDao(ThemeBean.class, themeBeanDao);
		registerDao(ContactBean.class, contactBeanDao);
	}

	public ThemeBeanDao getThemeBeanDao() {
		return themeBeanDao;
	}

	public ContactBeanDao getContactBeanDao() {
		return contactBeanDao;
	}
}
