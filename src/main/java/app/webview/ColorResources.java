package app.webview;

public abstract class ColorResources {
    public static int colorAccent = 2130968617;
    public static int colorPrimary = 2130968618;
    public static int colorPrimaryDark = 2130968619;
    public static int textColorDarkPrimary = 2130968677;
    public static int textColorPrimary = 2130968678;
}
