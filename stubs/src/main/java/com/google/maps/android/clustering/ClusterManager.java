// Stand-in for maps-utils' ClusterManager: groups its items by distance at the camera's zoom and has its renderer put them on the GoogleMap as markers.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds items and, on {@link #cluster()} and whenever the zoom changes, groups the items lying
 * within {@value #MAX_DISTANCE_AT_ZOOM} dp of each other (in Web Mercator pixels at the camera's
 * zoom) and hands the groups to its renderer. Set it as the map's camera change, marker click and
 * info window click listener.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    private final GoogleMap mMap;
    private final Set<T> mItems = new LinkedHashSet<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private float mClusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer.onClustersChanged(Collections.<Cluster<T>>emptySet());
        mRenderer = renderer;
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void removeItem(T item) {
        mItems.remove(item);
    }

    /**
     * Groups the items at the camera's current zoom and renders the groups.
     */
    public void cluster() {
        float zoom = mMap.getCameraPosition().zoom;
        mClusteredZoom = zoom;
        // World size in dp at this zoom: 256 * 2^zoom; the grouping span in world units [0, 1].
        double span = MAX_DISTANCE_AT_ZOOM / (256d * Math.pow(2d, (int) zoom));
        List<T> items = new ArrayList<>(mItems);
        Set<T> visited = new HashSet<>();
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (T item : items) {
            if (!visited.add(item)) {
                continue;
            }
            double x = projectX(item.getPosition());
            double y = projectY(item.getPosition());
            StaticCluster<T> cluster = new StaticCluster<>(item.getPosition());
            cluster.add(item);
            for (T other : items) {
                if (visited.contains(other)) {
                    continue;
                }
                if (Math.abs(projectX(other.getPosition()) - x) <= span / 2
                        && Math.abs(projectY(other.getPosition()) - y) <= span / 2) {
                    visited.add(other);
                    cluster.add(other);
                }
            }
            clusters.add(cluster);
        }
        mRenderer.onClustersChanged(clusters);
    }

    private static double projectX(LatLng position) {
        return position.longitude / 360d + 0.5d;
    }

    private static double projectY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        sin = Math.max(-0.9999d, Math.min(0.9999d, sin));
        return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
    }

    /**
     * Re-clusters when the zoom changed since the last clustering.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (Float.isNaN(mClusteredZoom) || (int) mClusteredZoom != (int) position.zoom) {
            cluster();
        }
    }

    /**
     * A tap on a single item's marker goes to the item click listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = mRenderer.getClusterItem(marker);
        return item != null && mOnClusterItemClickListener != null
                && mOnClusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mCenter;
        private final List<T> mItems = new ArrayList<>();

        StaticCluster(LatLng center) {
            mCenter = center;
        }

        void add(T item) {
            mItems.add(item);
        }

        @Override
        public LatLng getPosition() {
            return mCenter;
        }

        @Override
        public Collection<T> getItems() {
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
