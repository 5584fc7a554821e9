/*
 * Resolves Android resource ids from their names at run time. Each getter builds the binary name
 * of a nested R class from context.getPackageName() and loads that class with Class.forName. It
 * then reads the static field that carries the resource's name. The getters differ only in the
 * type suffix, except getStyleable, which reads an int[], and getStyleableAttribute, which builds
 * a compound field name. Nothing is cached, so every call repeats the reflection, and lookups fail
 * unless R lives in a Java package equal to the context's package name.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks up resource ids by name through reflection on the app's R class.
 * Each lookup returns -1 (or null for styleables) when the resource is not found.
 */
public final class RUtils {
    /**
     * These pieces join a package and a type into a nested-class binary name: for example,
     * "com.example" + "." + "R" + "$" + "drawable" gives "com.example.R$drawable", which is the
     * form Class.forName expects for R.drawable.
     */
    public static final String POINT = ".";
    public static final String R = "R";
    public static final String JOIN = "$";
    public static final String ANIM = "anim";
    public static final String ATTR = "attr";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String MENU = "menu";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String STYLEABLE = "styleable";

    /**
     * Only static lookups exist, and throwing here also blocks reflective instantiation.
     */
    private RUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * For name "fade_in", this reads field fade_in of packageName.R$anim.
     */
    public static int getAnim(Context context, String name) {
        int resId = -1;
        try {
            // Any failure from here on is caught below and leaves resId at -1. That includes a
            // missing class, a missing field, or a null context or name.
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + ANIM);
            // getDeclaredField needs the exact field name, so pass "fade_in", not
            // "R.anim.fade_in".
            Field filed = localClass.getDeclaredField(name);
            // The null instance is accepted because R fields are static.
            resId = filed.getInt(null);
        } catch (Exception exception) {
            // The failure is only printed, so callers must check for -1 themselves.
            exception.printStackTrace();
        }
        return resId;
    }

    public static int getAttr(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + ATTR);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * This returns the colour's resource id, not an ARGB value.
     */
    public static int getColor(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + COLOR);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * This returns an id to resolve through Resources, not a pixel size.
     */
    public static int getDimen(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + DIMEN);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * Names carry no file extension, so "icon.png" fails where "icon" works.
     */
    public static int getDrawable(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + DRAWABLE);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    public static int getId(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + ID);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    public static int getLayout(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + LAYOUT);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    public static int getMenu(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + MENU);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * As with drawables, pass the file name without its extension.
     */
    public static int getRaw(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + RAW);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * The returned id still has to be resolved to text through the context.
     */
    public static int getString(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + STRING);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    public static int getStyle(Context context, String name) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + STYLE);
            Field filed = localClass.getDeclaredField(name);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * Styleable entries are int[] arrays of attribute ids. This method therefore reads the field
     * with get and a cast instead of getInt, and its failure value is null rather than -1.
     */
    public static int[] getStyleable(Context context, String name) {
        int[] resId = null;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + STYLEABLE);
            Field filed = localClass.getDeclaredField(name);
            // If the name matches one of the int index fields instead of an array, the cast throws
            // ClassCastException, which is caught, and null is returned.
            resId = (int[]) filed.get(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

    /**
     * This returns an attribute's position inside a styleable array, not a resource id. The
     * position indexes the array from getStyleable for the same styleableName.
     */
    public static int getStyleableAttribute(Context context,
                                            String styleableName, String attributeName) {
        int resId = -1;
        try {
            Class<?> localClass = Class.forName(context.getPackageName()
                    + POINT + R + JOIN + STYLEABLE);
            // For example, "MyView" and "textColor" give field MyView_textColor.
            Field filed = localClass.getDeclaredField(styleableName + "_"
                    + attributeName);
            resId = filed.getInt(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resId;
    }

}
