package color.call.caller.screen.callerscreen.phonethemes.flash.global;

/**
 * Declares no members, so all its behaviour is inherited from AppGlideModule.
 */
public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
