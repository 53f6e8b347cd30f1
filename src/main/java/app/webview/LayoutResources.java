package app.webview;

public abstract class LayoutResources {
    public static int activity_main = 2131361820;
}
