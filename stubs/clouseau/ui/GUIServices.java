// Stand-in for the host program's user interface services (clouseau.ui.GUIServices): its log
// goes to standard error.
package clouseau.ui;

public class GUIServices {

    private static final GUIServices instance = new GUIServices();

    public static GUIServices getInstance() {
        return instance;
    }

    public void log(String message) {
        System.err.println(message);
    }

    public void log(Throwable t) {
        System.err.println(t);
    }

    public void debugTrace(Throwable t) {
        t.printStackTrace();
    }
}
