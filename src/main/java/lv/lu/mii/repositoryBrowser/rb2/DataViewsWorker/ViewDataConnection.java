/*
 * Describes a connection to one view's data between a provider part and a user part. It fixes the
 * two role strings that DataViewsWorker accepts and exposes the holder and user with their
 * view-specific types.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataManagerConnection;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

public class ViewDataConnection extends DataManagerConnection {
    public static final String DATA_PROVIDER_ROLE = "repositoryBrowser2.views.viewDataProvider";
    public static final String DATA_USER_ROLE = "repositoryBrowser2.views.viewDataUser";
    public boolean canChangeOnthology;
    public boolean canChangeData;
    public String description;
    public Object classId;
    public final ViewData view;

    public ViewDataConnection(ViewData view) {
        this.view = view;
        this.HOLDER_ROLE = DATA_PROVIDER_ROLE;
        this.USER_ROLE = DATA_USER_ROLE;
        this.roleList = new String[]{DATA_PROVIDER_ROLE, DATA_USER_ROLE};
    }

    /**
     * Casts the inherited holder; it throws ClassCastException if the holder part is not a
     * ViewDataProviderPart.
     */
    public ViewDataProviderPart getHolder() {
        return  (ViewDataProviderPart)this.holder;
    }

    public ViewDataUserPart getUser() {
        return  (ViewDataUserPart)this.user;
    }
}
