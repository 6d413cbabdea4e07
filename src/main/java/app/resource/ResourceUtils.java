package app.resource;

import java.util.concurrent.ConcurrentHashMap;

import app.localresource.LocalResource;
import app.localresource.LocalResourceDao;
import com.telnovan.cam.util.resource.db.LocalResourceDatabase;
import download.DownloadState;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.SharedFlow;

/**
 * Resources of theme-store items: each item's file is downloaded once into
 * Downloads/resources/&lt;id&gt;/, recorded in local_resource_db, and handed to the listener built
 * into the resource object of the item's type.
 */
public final class ResourceUtils {
    public static final ResourceUtils INSTANCE = new ResourceUtils();

    /** Progress (0-100) while the file downloads, then either the resource or an error. */
    public interface ResourceListener {
        void onSuccess(Object resource);

        void onError(String message);

        void onProgress(int progress);
    }

    /** The local_resource table. */
    public static final Lazy<LocalResourceDao> localResourcesLazy =
            LazyKt.lazy(() -> LocalResourceDatabase.Companion.getLazyDatabase().getValue().getResourceDao());

    /** Downloaded resources by resource id, filled from local_resource on first use. */
    public static final ConcurrentHashMap<Integer, LocalResource> cachedResources = new ConcurrentHashMap<>();

    /** Downloads under way by resource id; a second request for the same id joins the first. */
    public static final ConcurrentHashMap<Integer, SharedFlow<DownloadState>> pendingResourceRequests =
            new ConcurrentHashMap<>();

    private ResourceUtils() {
    }

    /** Loads the resource of the item with this id, downloading its file when it is not stored yet. */
    public static void requestResource(int resourceId, ResourceListener listener) {
        ResourceRequestsKt.requestResource(resourceId, listener);
    }

    /** Loads the resource of the item whose resource URL is this one. */
    public static void loadThemeResourceWithProgress(String resourceUrl, ResourceListener listener) {
        ResourceRequestsKt.requestResourceByUrl(resourceUrl, listener);
    }
}
