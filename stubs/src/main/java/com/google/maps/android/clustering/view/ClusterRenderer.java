// Stand-in for maps-utils' ClusterRenderer: puts clusters on the map.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    /**
     * Replaces the markers of the previous clusters with markers for {@code clusters}.
     */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /**
     * The item that {@code marker} shows, or null when it shows a cluster or none of this
     * renderer's items.
     */
    T getClusterItem(Marker marker);
}
