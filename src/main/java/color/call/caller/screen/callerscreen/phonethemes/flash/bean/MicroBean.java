package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;

/**
 * An answer-button ("micro") type from the "micros" list of the main JSON. The three paths are
 * filled by ThemeBean.disposeData for the theme's own type; the default paths follow this type.
 */
public class MicroBean implements Parcelable {
	public String type;
	/** Sizes of the accept animation in dp, on theme cells and on large or incoming views. */
	public int acceptLottieSmallSize;
	public int acceptLottieLargeSize;
	public String declineMicroPath;
	public String acceptMicroPath;
	public String acceptLottiePath;

	public MicroBean(String type, int acceptLottieSmallSize, int acceptLottieLargeSize) {
		this.type = type;
		this.acceptLottieSmallSize = acceptLottieSmallSize;
		this.acceptLottieLargeSize = acceptLottieLargeSize;
	}

	protected MicroBean(Parcel in) {
		type = in.readString();
		acceptLottieSmallSize = in.readInt();
		acceptLottieLargeSize = in.readInt();
		declineMicroPath = in.readString();
		acceptMicroPath = in.readString();
		acceptLottiePath = in.readString();
	}

	public static final Creator<MicroBean> CREATOR = new Creator<MicroBean>() {
		@Override
		public MicroBean createFromParcel(Parcel in) {
			return new MicroBean(in);
		}

		@Override
		public MicroBean[] newArray(int size) {
			return new MicroBean[size];
		}
	};

	public static MicroBean defaultMicro() {
		return new MicroBean("default", 64, 96);
	}

	public String getDefaultDeclineMicroPath() {
		return MyApp.themePath + "/micro_image/decline_" + type + ".png";
	}

	public String getDefaultAcceptMicroPath() {
		return MyApp.themePath + "/micro_image/accept_" + type + ".png";
	}

	public String getDefaultAcceptLottiePath() {
		return MyApp.themePath + "/micro_lottie_json/accept_" + type + ".zip";
	}

	/**
	 * The picker's icon is the drawable "img_micro_<type>"; 0 when the app has none.
	 */
	public int getDrawableResId(Context context) {
		return context.getResources().getIdentifier("img_micro_" + type, "drawable", context.getPackageName());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeInt(acceptLottieSmallSize);
		dest.writeInt(acceptLottieLargeSize);
		dest.writeString(declineMicroPath);
		dest.writeString(acceptMicroPath);
		dest.writeString(acceptLottiePath);
	}
}
