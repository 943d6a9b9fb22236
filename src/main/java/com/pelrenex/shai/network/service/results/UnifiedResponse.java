/*
 * Gathers many lists from one reply into one object: profiles, members, user locations,
 * hierarchies, alerts, reports, news, events, landmarks and groups, each typed by its own response
 * class. The constructor copies the ten lists as given, and when Gson fills the object a missing
 * key leaves that list null, not empty.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnifiedResponse extends ServiceResponse {
    @SerializedName("profile")
    public final List<ProfileResponse> profile;

    @SerializedName("members")
    public final List<UserResponse> members;

    /**
     * The key "userLocations" fills usersLocations, and its entries are UserResponse, the same
     * type as members.
     */
    @SerializedName("userLocations")
    public final List<UserResponse> usersLocations;

    @SerializedName("hierarchies")
    public final List<HierarchyResponse> hierarchies;

    @SerializedName("alerts")
    public final List<AlertResponse> alerts;

    @SerializedName("reports")
    public final List<ReportResponse> reports;

    /**
     * The key "news" fills newsItems.
     */
    @SerializedName("news")
    public final List<NewsItemResponse> newsItems;

    @SerializedName("events")
    public final List<EventResponse> events;

    @SerializedName("landmarks")
    public final List<LandmarkResponse> landmarks;

    @SerializedName("groups")
    public final List<GroupResponse> groups;





    public UnifiedResponse(List<ProfileResponse> profile, List<UserResponse> members,
                           List<UserResponse> usersLocations, List<HierarchyResponse> hierarchies,
                           List<AlertResponse> alerts, List<ReportResponse> reports,
                           List<NewsItemResponse> newsItems, List<EventResponse> events,
                           List<LandmarkResponse> landmarks, List<GroupResponse> groups) {
        this.profile = profile;
        this.members = members;
        this.usersLocations = usersLocations;
        this.hierarchies = hierarchies;
        this.alerts = alerts;
        this.reports = reports;
        this.newsItems = newsItems;
        this.events = events;
        this.landmarks = landmarks;
        this.groups = groups;
    }
}
