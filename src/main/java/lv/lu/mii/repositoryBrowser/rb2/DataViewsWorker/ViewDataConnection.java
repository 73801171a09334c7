package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataManagerConnection;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

/**
 * One connection per view. The view is fixed at construction, and the provider refuses the
 * connection when it is null.
 */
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
        // These strings must stay equal to DATA_PROVIDER_ROLE and DATA_USER_ROLE, which are
        // written out again here.
        this.HOLDER_ROLE = "repositoryBrowser2.views.viewDataProvider";
        this.USER_ROLE = "repositoryBrowser2.views.viewDataUser";
        this.roleList = new String[]{"repositoryBrowser2.views.viewDataProvider", "repositoryBrowser2.views.viewDataUser"};
    }

    /**
     * The cast requires the holder end to be a ViewDataProviderPart; any other holder fails with
     * ClassCastException.
     */
    public ViewDataProviderPart getHolder() {
        return  (ViewDataProviderPart)this.holder;
    }

    public ViewDataUserPart getUser() {
        return  (ViewDataUserPart)this.user;
    }
}
