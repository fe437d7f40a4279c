package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

/**
 * The one EventBus event of the app: msg names what happened and obj carries its subject, for
 * example "COMPLETE_DOWNLOAD_RESOURCE" with the ThemeBean whose file arrived.
 */
public class MsgBean {
	public final String msg;
	public final Object obj;

	public MsgBean(String msg, Object obj) {
		this.msg = msg;
		this.obj = obj;
	}
}
