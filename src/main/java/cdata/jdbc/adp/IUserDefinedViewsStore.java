/*
 * Declares a listing of view names and a lookup of each view's string by name.
 */
package cdata.jdbc.adp;

import java.util.List;

public interface IUserDefinedViewsStore {
    List<String> listViews();
    String getView(String viewName);
}
