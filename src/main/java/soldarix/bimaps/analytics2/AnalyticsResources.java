package soldarix.bimaps.analytics2;

public final class AnalyticsResources {
    public static final int global_tracker = 2131165185;
}
