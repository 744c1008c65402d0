/*
 * Holds three integer view identifiers as compile-time constants.
 */
package app.ids;

public final class ViewIds {

    public static final int firstViewId = 2131362004;

    public static final int secondViewId = 2131362211;

    public static final int thirdViewId = 2131362303;

}
