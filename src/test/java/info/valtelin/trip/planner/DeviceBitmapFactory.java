package info.valtelin.trip.planner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * The Custom Tab close icon is decoded from an id (android.R.id.home): a device returns null,
 * Robolectric's legacy graphics throw. Named in robolectric.properties for every test; under
 * @GraphicsMode(NATIVE) the picker keeps Robolectric's native shadow, which already returns null.
 */
@Implements(value = BitmapFactory.class, shadowPicker = DeviceBitmapFactory.Picker.class)
public class DeviceBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(DeviceBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
