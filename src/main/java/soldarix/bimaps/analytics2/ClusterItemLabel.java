package soldarix.bimaps.analytics2;

import com.google.maps.android.a.b_2;

public interface ClusterItemLabel extends b_2 {
    String getLabel();
}
