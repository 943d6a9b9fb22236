/*
 * Drives the groups screens through an AppHost after a UserFlows login. One test takes the creator
 * through a group's whole life; the other checks a member's view of an existing group. Whether
 * editing is offered is read from describe containing the word Delete. This is checked before and
 * after a rotation, so the menu must survive the activity being recreated.
 */
package com.pelrenex.shai.app.groups;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapItemActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Groups: the creator makes a group, posts in it, finds its members, renames and deletes it, and
 * the open group shows each change; only the creator is offered to edit or delete, also after a
 * rotation; a post is shown again after its map.
 */
public class GroupsTest extends AppTest {

    @Test
    public void theCreatorPostsFindsMembersRenamesAndDeletesAGroup() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Groups");
        host.menu("action_add");
        host.type("text_group_name", "Hendon watch");
        // The only member picked. The creator is expected to join as admin.
        host.tap("Rachel Weiss (rachel)");
        host.menu("action_accept");
        assertTrue(host.describe(), host.current() instanceof GroupsActivity);

        host.tap("Hendon watch");
        assertTrue(host.describe(), host.current() instanceof GroupActivity);
        assertTrue(host.describe(), host.describe().contains("Delete"));
        host.rotate();
        assertTrue(host.describe(), host.describe().contains("Delete"));
        // Posting returns to the open group, which must list the new post.
        host.menu("action_create");
        host.type("text_message", "Meet at the station at nine.");
        host.tap("button_send");
        assertTrue(host.describe(), host.current() instanceof GroupActivity);
        assertTrue(host.describe(), host.describe().contains("Meet at the station at nine."));

        host.tap("Members");
        assertTrue(host.describe(), host.describe().contains("David Cohen (david)\n  Admin"));
        assertTrue(host.describe(), host.describe().contains("Rachel Weiss (rachel)"));
        // Filtering keeps the matching member and drops the creator's row, so no Admin label is
        // left.
        host.type("edit_text_search", "rach");
        assertTrue(host.describe(), host.describe().contains("Rachel Weiss (rachel)"));
        assertFalse(host.describe(), host.describe().contains("\n  Admin"));

        host.menu("action_edit");
        host.type("text_group_name", "Hendon night watch");
        host.menu("action_accept");
        // The first line of describe is the screen's title, which must carry the new name at once.
        assertTrue(host.describe(), host.describe().startsWith(
                "[" + GroupActivity.class.getName() + "] title: Hendon night watch"));

        host.menu("action_delete");
        // After the delete is confirmed, the group is gone from the list.
        host.tap("Delete");
        assertTrue(host.describe(), host.current() instanceof GroupsActivity);
        assertFalse(host.describe(), host.describe().contains("Hendon"));
    }

    @Test
    public void aMemberOpensAPostAndItsMapButIsNotOfferedToEditOrDeleteTheGroup() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        host.openDrawer();
        host.tap("Groups");
        host.tap("Golders Green patrol");
        // A member who did not create the group is not offered Delete.
        assertFalse(host.describe(), host.describe().contains("Delete"));

        host.tap("I will bring the radios.");
        assertTrue(host.describe(), host.current() instanceof PostActivity);
        // After the map and back, the post screen must still show its address.
        host.tap("touch_wrapper_view");
        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        host.back();
        assertTrue(host.describe(), host.current() instanceof PostActivity);
        assertTrue(host.describe(), host.describe().contains("Hoop Lane, London NW11"));
    }
}
