/*
 * The static block builds a u3.e_2 tagged MLKitImageUtils, keeps no reference to it, and sets
 * INSTANCE.
 */
package mlkit.image;

public class ImageUtils
{
    public static ImageUtils INSTANCE;

    static 
    {
        new u3.e_2("MLKitImageUtils", "");
        INSTANCE = new ImageUtils();
    }
}
