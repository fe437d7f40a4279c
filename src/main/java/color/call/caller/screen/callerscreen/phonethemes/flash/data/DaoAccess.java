package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.content.Context;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBeanDao;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DaoMaster;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DaoSession;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBeanDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * The app's stored themes (DIY themes and the choices made on built-in ones) and contacts.
 * MyApp opens the database before any screen runs.
 */
public final class DaoAccess {
    public static ThemeBeanDao themeDao;
    public static ContactBeanDao contactDao;

    public static void init(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "themes.db");
        // No identity scope: every load gives a fresh bean, so screens never share one instance.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        themeDao = session.getThemeBeanDao();
        contactDao = session.getContactBeanDao();
    }

    public static ThemeBean findThemeById(String id) {
        return id == null ? null : themeDao.load(id);
    }

    public static ContactBean findContactById(String contactId) {
        return contactId == null ? null : contactDao.load(contactId);
    }

    /**
     * Newest first.
     */
    public static List<ThemeBean> listDiyThemes() {
        return themeDao.queryBuilder()
                .where(ThemeBeanDao.Properties.Id.like("diy_%"))
                .orderDesc(ThemeBeanDao.Properties.CreatedMills)
                .list();
    }

    public static void saveTheme(ThemeBean theme) {
        themeDao.insertOrReplace(theme);
    }

    public static long countContactsByTheme(String themeId) {
        return contactDao.queryBuilder().where(ContactBeanDao.Properties.ThemeId.eq(themeId)).count();
    }
}
