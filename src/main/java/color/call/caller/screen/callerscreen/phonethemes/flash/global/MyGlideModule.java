package color.call.caller.screen.callerscreen.phonethemes.flash.global;

/**
 * Declares no members, so all its behaviour is inherited from com.bumptech.glide.c.a_2.
 */
public class MyGlideModule extends com.bumptech.glide.c.a_2 {
}
