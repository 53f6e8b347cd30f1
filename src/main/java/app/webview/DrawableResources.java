package app.webview;

public abstract class DrawableResources {
    public static int ic_launcher = 2131492864;
    public static int ic_launcher_round = 2131492865;
}
