/*
 * Maps Android layout resources to data-binding objects and names in three ways. getDataBinder
 * takes a layout resource id and an inflated root view and returns a bound ViewDataBinding.
 * getLayoutId turns a view tag such as "layout/fragment_map_0" into R.layout.fragment_map, and
 * convertBrIdToString turns a small integer id into a property name. The result of getLayoutId can
 * be passed to getDataBinder, which calls the matching binding class's static bind method. Unknown
 * layouts give 0 from getLayoutId and null from getDataBinder, so a caller chaining the two must
 * check each result. No instance state is kept; the only shared data is the static name table in
 * InnerBrLookup, which only convertBrIdToString reads.
 */
package android.databinding;

import android.view.View;

import com.chabad.pas.R;
import com.pelrenex.shai.databinding.DialogDismissRecipientBinding;
import com.pelrenex.shai.databinding.FragmentAboutBinding;
import com.pelrenex.shai.databinding.FragmentAccountVerificationBinding;
import com.pelrenex.shai.databinding.FragmentAlertBinding;
import com.pelrenex.shai.databinding.FragmentAlertCreateBinding;
import com.pelrenex.shai.databinding.FragmentAttachmentAudioBinding;
import com.pelrenex.shai.databinding.FragmentAttachmentDocumentBinding;
import com.pelrenex.shai.databinding.FragmentAttachmentVideoBinding;
import com.pelrenex.shai.databinding.FragmentAttachmentViewImageBinding;
import com.pelrenex.shai.databinding.FragmentBasicLoginBinding;
import com.pelrenex.shai.databinding.FragmentChangePasswordBinding;
import com.pelrenex.shai.databinding.FragmentChatConversationBinding;
import com.pelrenex.shai.databinding.FragmentChoosePasswordBinding;
import com.pelrenex.shai.databinding.FragmentCodeVerificationBinding;
import com.pelrenex.shai.databinding.FragmentComposeMailBinding;
import com.pelrenex.shai.databinding.FragmentDashboardBinding;
import com.pelrenex.shai.databinding.FragmentDatePickerBinding;
import com.pelrenex.shai.databinding.FragmentEmptyScreenBinding;
import com.pelrenex.shai.databinding.FragmentEventBinding;
import com.pelrenex.shai.databinding.FragmentEventCreateBinding;
import com.pelrenex.shai.databinding.FragmentEventMembersBinding;
import com.pelrenex.shai.databinding.FragmentGroupCreateEditBinding;
import com.pelrenex.shai.databinding.FragmentGroupMembersBinding;
import com.pelrenex.shai.databinding.FragmentGroupPostCreateBinding;
import com.pelrenex.shai.databinding.FragmentItemDetailsBinding;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.databinding.FragmentLocationPickerMapBinding;
import com.pelrenex.shai.databinding.FragmentMailDetailsBinding;
import com.pelrenex.shai.databinding.FragmentMailItemsBinding;
import com.pelrenex.shai.databinding.FragmentMailRecipientsBinding;
import com.pelrenex.shai.databinding.FragmentMapBinding;
import com.pelrenex.shai.databinding.FragmentMapItemBinding;
import com.pelrenex.shai.databinding.FragmentMapSettingsBinding;
import com.pelrenex.shai.databinding.FragmentMemberBinding;
import com.pelrenex.shai.databinding.FragmentMemberPickerBinding;
import com.pelrenex.shai.databinding.FragmentNewsBinding;
import com.pelrenex.shai.databinding.FragmentNewsCreateBinding;
import com.pelrenex.shai.databinding.FragmentPanicBinding;
import com.pelrenex.shai.databinding.FragmentPickAttachmentsBinding;
import com.pelrenex.shai.databinding.FragmentPickLocationBinding;
import com.pelrenex.shai.databinding.FragmentPostBinding;
import com.pelrenex.shai.databinding.FragmentPostFeedbackBinding;
import com.pelrenex.shai.databinding.FragmentProfileBinding;
import com.pelrenex.shai.databinding.FragmentQuestionsBinding;
import com.pelrenex.shai.databinding.FragmentReportBinding;
import com.pelrenex.shai.databinding.FragmentReportCreateBinding;
import com.pelrenex.shai.databinding.FragmentSearchMailBinding;
import com.pelrenex.shai.databinding.FragmentSocialDetailsBinding;
import com.pelrenex.shai.databinding.FragmentSocialLoginBinding;
import com.pelrenex.shai.databinding.FragmentUpdateBinding;
import com.pelrenex.shai.databinding.FragmentWalkWithMeMainBinding;
import com.pelrenex.shai.databinding.LayoutChatMessageFromBinding;
import com.pelrenex.shai.databinding.LayoutChatMessageMeBinding;
import com.pelrenex.shai.databinding.LayoutEmptyMailFolderBinding;
import com.pelrenex.shai.databinding.LayoutErrorMessageBinding;
import com.pelrenex.shai.databinding.LayoutListAttachmentBinding;
import com.pelrenex.shai.databinding.LayoutListChatConversationBinding;
import com.pelrenex.shai.databinding.LayoutListCommunityBinding;
import com.pelrenex.shai.databinding.LayoutListGroupBinding;
import com.pelrenex.shai.databinding.LayoutListGroupPostBinding;
import com.pelrenex.shai.databinding.LayoutListHeaderEventBinding;
import com.pelrenex.shai.databinding.LayoutListItemBinding;
import com.pelrenex.shai.databinding.LayoutListItemMailBinding;
import com.pelrenex.shai.databinding.LayoutListMembersPickerBinding;
import com.pelrenex.shai.databinding.LayoutListUserBinding;
import com.pelrenex.shai.databinding.LayoutMailEmptySearchResultsBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterAlertsBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterLandmarksBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterMiscBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterNewsBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterReportsBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterSelectDeselectBinding;
import com.pelrenex.shai.databinding.LayoutMapFilterTimeBinding;
import com.pelrenex.shai.databinding.PanicFloatingLayoutBinding;
import com.pelrenex.shai.databinding.WalkWithMeFirstBinding;
import com.pelrenex.shai.databinding.WalkWithMeSecondBinding;
import com.pelrenex.shai.databinding.WalkWithMeThirdBinding;

/**
 * Package-private, so only code in android.databinding can create or call it. Every lookup is a
 * switch over fixed constants. A layout added to the app therefore needs a case in getDataBinder
 * naming its binding class and a tag case in getLayoutId. If either is missing, that layout
 * resolves to null or 0.
 */
class DataBinderMapper {
  /**
   * Set to 16 as a compile-time constant. A static final int initialised with a literal is copied
   * into any code that reads it, so changing the value only takes effect once those readers are
   * recompiled.
   */
  final static int TARGET_MIN_SDK = 16;
  /**
   * There are no fields to set up, so every instance gives the same answers and one instance can
   * be shared.
   */
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class by layoutId alone and delegates to its static bind(view,
   * bindingComponent), passing both arguments through unchanged; the result is whatever that bind
   * call creates. For example, R.layout.fragment_dashboard reaches the FragmentDashboardBinding
   * case and returns FragmentDashboardBinding.bind(view, bindingComponent). The id, not the view,
   * chooses the class, so the view must be the root of that same layout. The method catches
   * nothing, so an exception thrown inside a bind call reaches the caller.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // These R.layout ids can be case labels only because they are compile-time constants. Every
    // case returns directly, so no case falls through into the next one.
    switch(layoutId) {
                // Case blocks are independent and their order does not matter. Duplicate labels do
                // not compile, so no two entries here can share one id.
                case  R.layout.dialog_dismiss_recipient: {
          return DialogDismissRecipientBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_about: {
          return FragmentAboutBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_account_verification: {
          return FragmentAccountVerificationBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_alert: {
          return FragmentAlertBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_alert_create: {
          return FragmentAlertCreateBinding.bind(view, bindingComponent);
        }
                // The attachment layouts each get their own binding class. Binding a view with the
                // wrong id, for example an audio layout's root under the video id, would hand that
                // view to a class built for a different layout.
                case  R.layout.fragment_attachment_audio: {
          return FragmentAttachmentAudioBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_attachment_document: {
          return FragmentAttachmentDocumentBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_attachment_video: {
          return FragmentAttachmentVideoBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_attachment_view_image: {
          return FragmentAttachmentViewImageBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_basic_login: {
          return FragmentBasicLoginBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_change_password: {
          return FragmentChangePasswordBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_chat_conversation: {
          return FragmentChatConversationBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_choose_password: {
          return FragmentChoosePasswordBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_code_verification: {
          return FragmentCodeVerificationBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_compose_mail: {
          return FragmentComposeMailBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_dashboard: {
          return FragmentDashboardBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_date_picker: {
          return FragmentDatePickerBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_empty_screen: {
          return FragmentEmptyScreenBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_event: {
          return FragmentEventBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_event_create: {
          return FragmentEventCreateBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_event_members: {
          return FragmentEventMembersBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_group_create_edit: {
          return FragmentGroupCreateEditBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_group_members: {
          return FragmentGroupMembersBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_group_post_create: {
          return FragmentGroupPostCreateBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_item_details: {
          return FragmentItemDetailsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_items: {
          return FragmentItemsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_location_picker_map: {
          return FragmentLocationPickerMapBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_mail_details: {
          return FragmentMailDetailsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_mail_items: {
          return FragmentMailItemsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_mail_recipients: {
          return FragmentMailRecipientsBinding.bind(view, bindingComponent);
        }
                // fragment_map and fragment_map_item are separate resource ids, so the shared name
                // prefix plays no part here; each id reaches only its own binding class.
                case  R.layout.fragment_map: {
          return FragmentMapBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_map_item: {
          return FragmentMapItemBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_map_settings: {
          return FragmentMapSettingsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_member: {
          return FragmentMemberBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_member_picker: {
          return FragmentMemberPickerBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_news: {
          return FragmentNewsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_news_create: {
          return FragmentNewsCreateBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_panic: {
          return FragmentPanicBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_pick_attachments: {
          return FragmentPickAttachmentsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_pick_location: {
          return FragmentPickLocationBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_post: {
          return FragmentPostBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_post_feedback: {
          return FragmentPostFeedbackBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_profile: {
          return FragmentProfileBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_questions: {
          return FragmentQuestionsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_report: {
          return FragmentReportBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_report_create: {
          return FragmentReportCreateBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_search_mail: {
          return FragmentSearchMailBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_social_details: {
          return FragmentSocialDetailsBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_social_login: {
          return FragmentSocialLoginBinding.bind(view, bindingComponent);
        }
                case  R.layout.fragment_update: {
          return FragmentUpdateBinding.bind(view, bindingComponent);
        }
                // fragment_walk_with_me_main and the walk_with_me_ layouts further down are
                // unrelated cases to this switch. Only the exact constant matters, never how the
                // names relate.
                case  R.layout.fragment_walk_with_me_main: {
          return FragmentWalkWithMeMainBinding.bind(view, bindingComponent);
        }
                // Ids of layout_ resources are handled exactly like the fragment_ ones above. The
                // resource name prefix has no effect on the lookup.
                case  R.layout.layout_chat_message_from: {
          return LayoutChatMessageFromBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_chat_message_me: {
          return LayoutChatMessageMeBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_empty_mail_folder: {
          return LayoutEmptyMailFolderBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_error_message: {
          return LayoutErrorMessageBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_attachment: {
          return LayoutListAttachmentBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_chat_conversation: {
          return LayoutListChatConversationBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_community: {
          return LayoutListCommunityBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_group: {
          return LayoutListGroupBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_group_post: {
          return LayoutListGroupPostBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_header_event: {
          return LayoutListHeaderEventBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_item: {
          return LayoutListItemBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_item_mail: {
          return LayoutListItemMailBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_members_picker: {
          return LayoutListMembersPickerBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_list_user: {
          return LayoutListUserBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_mail_empty_search_results: {
          return LayoutMailEmptySearchResultsBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_alerts: {
          return LayoutMapFilterAlertsBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_landmarks: {
          return LayoutMapFilterLandmarksBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_misc: {
          return LayoutMapFilterMiscBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_news: {
          return LayoutMapFilterNewsBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_reports: {
          return LayoutMapFilterReportsBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_select_deselect: {
          return LayoutMapFilterSelectDeselectBinding.bind(view, bindingComponent);
        }
                case  R.layout.layout_map_filter_time: {
          return LayoutMapFilterTimeBinding.bind(view, bindingComponent);
        }
                // panic_floating_layout follows neither the fragment_ nor the layout_ prefix,
                // which changes nothing, since only the id constant is matched.
                case  R.layout.panic_floating_layout: {
          return PanicFloatingLayoutBinding.bind(view, bindingComponent);
        }
                case  R.layout.walk_with_me_first: {
          return WalkWithMeFirstBinding.bind(view, bindingComponent);
        }
                case  R.layout.walk_with_me_second: {
          return WalkWithMeSecondBinding.bind(view, bindingComponent);
        }
                // Last handled id. Any id not listed above goes on to the return after the switch.
                case  R.layout.walk_with_me_third: {
          return WalkWithMeThirdBinding.bind(view, bindingComponent);
        }
    }
    // Reached only when no case matched, such as an id for a layout with no binding class or an id
    // of another resource type. Null is the only signal that the id is not handled here.
    return null;
  }
  /**
   * Overload for layouts whose binding spans several root views. It ignores all three arguments
   * and returns null on every call, so a caller passing an array always gets no binding from this
   * mapper and has to treat null as not handled.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Resolves a view tag to the layout id it names; tags take the form layout/<resource name>_0.
   * Each case first narrows by String.hashCode and then confirms with equals on the full tag. For
   * example, "layout/fragment_post_0" reaches the case that compares against that exact string and
   * returns R.layout.fragment_post. "layout/fragment_post_1" equals no listed string, so the
   * result is 0.
   */
  int getLayoutId(String tag) {
    // Null is answered before hashing because calling hashCode on null throws
    // NullPointerException. The 0 returned here is the same not-found value as at the end of the
    // method.
    if (tag == null) {
      return 0;
    }
    // The hash is computed once, so the switch compares ints instead of running equals against
    // every known tag in turn. At most one equals call runs per lookup.
    final int code = tag.hashCode();
    switch(code) {
                // Each case label is the hashCode of the string literal checked inside that case.
                // If a tag is renamed, the label and the literal must change together, or the new
                // tag can never be matched.
                case -2036436509: {
          if(tag.equals("layout/dialog_dismiss_recipient_0")) {
                    return  R.layout.dialog_dismiss_recipient;
          }
          // Breaking out instead of returning means a hash collision does not yield a wrong
          // layout. A different string with the same hashCode fails equals and ends at the final
          // return 0.
          break;
        }
                case 1771501908: {
          if(tag.equals("layout/fragment_about_0")) {
                    return  R.layout.fragment_about;
          }
          break;
        }
                case 1517509448: {
          if(tag.equals("layout/fragment_account_verification_0")) {
                    return  R.layout.fragment_account_verification;
          }
          break;
        }
                case 2048468835: {
          if(tag.equals("layout/fragment_alert_0")) {
                    return  R.layout.fragment_alert;
          }
          break;
        }
                case 335169306: {
          if(tag.equals("layout/fragment_alert_create_0")) {
                    return  R.layout.fragment_alert_create;
          }
          break;
        }
                // Labels may be negative because String.hashCode wraps around on int overflow. The
                // sign carries no meaning beyond that.
                case -1113936939: {
          if(tag.equals("layout/fragment_attachment_audio_0")) {
                    return  R.layout.fragment_attachment_audio;
          }
          break;
        }
                case -445225602: {
          if(tag.equals("layout/fragment_attachment_document_0")) {
                    return  R.layout.fragment_attachment_document;
          }
          break;
        }
                case 102202: {
          if(tag.equals("layout/fragment_attachment_video_0")) {
                    return  R.layout.fragment_attachment_video;
          }
          break;
        }
                case -1573091932: {
          if(tag.equals("layout/fragment_attachment_view_image_0")) {
                    return  R.layout.fragment_attachment_view_image;
          }
          break;
        }
                case -1008217441: {
          if(tag.equals("layout/fragment_basic_login_0")) {
                    return  R.layout.fragment_basic_login;
          }
          break;
        }
                case -1154357935: {
          if(tag.equals("layout/fragment_change_password_0")) {
                    return  R.layout.fragment_change_password;
          }
          break;
        }
                case 201702289: {
          if(tag.equals("layout/fragment_chat_conversation_0")) {
                    return  R.layout.fragment_chat_conversation;
          }
          break;
        }
                case -1254896502: {
          if(tag.equals("layout/fragment_choose_password_0")) {
                    return  R.layout.fragment_choose_password;
          }
          break;
        }
                case 1740929012: {
          if(tag.equals("layout/fragment_code_verification_0")) {
                    return  R.layout.fragment_code_verification;
          }
          break;
        }
                case 2000288991: {
          if(tag.equals("layout/fragment_compose_mail_0")) {
                    return  R.layout.fragment_compose_mail;
          }
          break;
        }
                case -1558282341: {
          if(tag.equals("layout/fragment_dashboard_0")) {
                    return  R.layout.fragment_dashboard;
          }
          break;
        }
                case 1184419590: {
          if(tag.equals("layout/fragment_date_picker_0")) {
                    return  R.layout.fragment_date_picker;
          }
          break;
        }
                case 1220881849: {
          if(tag.equals("layout/fragment_empty_screen_0")) {
                    return  R.layout.fragment_empty_screen;
          }
          break;
        }
                case 1589688609: {
          if(tag.equals("layout/fragment_event_0")) {
                    return  R.layout.fragment_event;
          }
          break;
        }
                case -1728257124: {
          if(tag.equals("layout/fragment_event_create_0")) {
                    return  R.layout.fragment_event_create;
          }
          break;
        }
                case -1292490117: {
          if(tag.equals("layout/fragment_event_members_0")) {
                    return  R.layout.fragment_event_members;
          }
          break;
        }
                case -567292300: {
          if(tag.equals("layout/fragment_group_create_edit_0")) {
                    return  R.layout.fragment_group_create_edit;
          }
          break;
        }
                case 312267808: {
          if(tag.equals("layout/fragment_group_members_0")) {
                    return  R.layout.fragment_group_members;
          }
          break;
        }
                case 491311362: {
          if(tag.equals("layout/fragment_group_post_create_0")) {
                    return  R.layout.fragment_group_post_create;
          }
          break;
        }
                case -1123948239: {
          if(tag.equals("layout/fragment_item_details_0")) {
                    return  R.layout.fragment_item_details;
          }
          break;
        }
                case 787446983: {
          if(tag.equals("layout/fragment_items_0")) {
                    return  R.layout.fragment_items;
          }
          break;
        }
                case -1348323780: {
          if(tag.equals("layout/fragment_location_picker_map_0")) {
                    return  R.layout.fragment_location_picker_map;
          }
          break;
        }
                case 446789333: {
          if(tag.equals("layout/fragment_mail_details_0")) {
                    return  R.layout.fragment_mail_details;
          }
          break;
        }
                case 1993602387: {
          if(tag.equals("layout/fragment_mail_items_0")) {
                    return  R.layout.fragment_mail_items;
          }
          break;
        }
                case 37966345: {
          if(tag.equals("layout/fragment_mail_recipients_0")) {
                    return  R.layout.fragment_mail_recipients;
          }
          break;
        }
                // "layout/fragment_map_0" and "layout/fragment_map_item_0" share a prefix, but
                // equals compares the whole string, so neither tag can resolve to the other
                // layout.
                case -447438621: {
          if(tag.equals("layout/fragment_map_0")) {
                    return  R.layout.fragment_map;
          }
          break;
        }
                case 1103226161: {
          if(tag.equals("layout/fragment_map_item_0")) {
                    return  R.layout.fragment_map_item;
          }
          break;
        }
                case -1895971903: {
          if(tag.equals("layout/fragment_map_settings_0")) {
                    return  R.layout.fragment_map_settings;
          }
          break;
        }
                case 1108150581: {
          if(tag.equals("layout/fragment_member_0")) {
                    return  R.layout.fragment_member;
          }
          break;
        }
                case -1958617062: {
          if(tag.equals("layout/fragment_member_picker_0")) {
                    return  R.layout.fragment_member_picker;
          }
          break;
        }
                case -953142866: {
          if(tag.equals("layout/fragment_news_0")) {
                    return  R.layout.fragment_news;
          }
          break;
        }
                case 1773937263: {
          if(tag.equals("layout/fragment_news_create_0")) {
                    return  R.layout.fragment_news_create;
          }
          break;
        }
                case -2125738562: {
          if(tag.equals("layout/fragment_panic_0")) {
                    return  R.layout.fragment_panic;
          }
          break;
        }
                case -72997715: {
          if(tag.equals("layout/fragment_pick_attachments_0")) {
                    return  R.layout.fragment_pick_attachments;
          }
          break;
        }
                case 1357347930: {
          if(tag.equals("layout/fragment_pick_location_0")) {
                    return  R.layout.fragment_pick_location;
          }
          break;
        }
                case -886767557: {
          if(tag.equals("layout/fragment_post_0")) {
                    return  R.layout.fragment_post;
          }
          break;
        }
                case -1804859829: {
          if(tag.equals("layout/fragment_post_feedback_0")) {
                    return  R.layout.fragment_post_feedback;
          }
          break;
        }
                case 1940278000: {
          if(tag.equals("layout/fragment_profile_0")) {
                    return  R.layout.fragment_profile;
          }
          break;
        }
                case 1377700884: {
          if(tag.equals("layout/fragment_questions_0")) {
                    return  R.layout.fragment_questions;
          }
          break;
        }
                case 1330550095: {
          if(tag.equals("layout/fragment_report_0")) {
                    return  R.layout.fragment_report;
          }
          break;
        }
                case -1932159058: {
          if(tag.equals("layout/fragment_report_create_0")) {
                    return  R.layout.fragment_report_create;
          }
          break;
        }
                case -883062027: {
          if(tag.equals("layout/fragment_search_mail_0")) {
                    return  R.layout.fragment_search_mail;
          }
          break;
        }
                case -1619686773: {
          if(tag.equals("layout/fragment_social_details_0")) {
                    return  R.layout.fragment_social_details;
          }
          break;
        }
                case 271204338: {
          if(tag.equals("layout/fragment_social_login_0")) {
                    return  R.layout.fragment_social_login;
          }
          break;
        }
                case -1214781532: {
          if(tag.equals("layout/fragment_update_0")) {
                    return  R.layout.fragment_update;
          }
          break;
        }
                case -1696825084: {
          if(tag.equals("layout/fragment_walk_with_me_main_0")) {
                    return  R.layout.fragment_walk_with_me_main;
          }
          break;
        }
                // For layout_ resources the tag repeats the word. The tag is layout/ followed by
                // the full resource name and _0, so layout_chat_message_from is looked up as
                // "layout/layout_chat_message_from_0".
                case 1491309898: {
          if(tag.equals("layout/layout_chat_message_from_0")) {
                    return  R.layout.layout_chat_message_from;
          }
          break;
        }
                case 993924984: {
          if(tag.equals("layout/layout_chat_message_me_0")) {
                    return  R.layout.layout_chat_message_me;
          }
          break;
        }
                case 9812005: {
          if(tag.equals("layout/layout_empty_mail_folder_0")) {
                    return  R.layout.layout_empty_mail_folder;
          }
          break;
        }
                case 1188298225: {
          if(tag.equals("layout/layout_error_message_0")) {
                    return  R.layout.layout_error_message;
          }
          break;
        }
                case 996617093: {
          if(tag.equals("layout/layout_list_attachment_0")) {
                    return  R.layout.layout_list_attachment;
          }
          break;
        }
                case 326925994: {
          if(tag.equals("layout/layout_list_chat_conversation_0")) {
                    return  R.layout.layout_list_chat_conversation;
          }
          break;
        }
                case 2102439881: {
          if(tag.equals("layout/layout_list_community_0")) {
                    return  R.layout.layout_list_community;
          }
          break;
        }
                case -767444897: {
          if(tag.equals("layout/layout_list_group_0")) {
                    return  R.layout.layout_list_group;
          }
          break;
        }
                case 2142636418: {
          if(tag.equals("layout/layout_list_group_post_0")) {
                    return  R.layout.layout_list_group_post;
          }
          break;
        }
                case 1878415178: {
          if(tag.equals("layout/layout_list_header_event_0")) {
                    return  R.layout.layout_list_header_event;
          }
          break;
        }
                // equals is exact, with no trimming and no case folding. A tag with extra
                // whitespace, different letter case or a suffix other than _0 returns 0 even when
                // the layout itself is listed.
                case 1696610869: {
          if(tag.equals("layout/layout_list_item_0")) {
                    return  R.layout.layout_list_item;
          }
          break;
        }
                case -1878736701: {
          if(tag.equals("layout/layout_list_item_mail_0")) {
                    return  R.layout.layout_list_item_mail;
          }
          break;
        }
                case 1512710166: {
          if(tag.equals("layout/layout_list_members_picker_0")) {
                    return  R.layout.layout_list_members_picker;
          }
          break;
        }
                case 2039241965: {
          if(tag.equals("layout/layout_list_user_0")) {
                    return  R.layout.layout_list_user;
          }
          break;
        }
                case -1586972166: {
          if(tag.equals("layout/layout_mail_empty_search_results_0")) {
                    return  R.layout.layout_mail_empty_search_results;
          }
          break;
        }
                case 906998268: {
          if(tag.equals("layout/layout_map_filter_alerts_0")) {
                    return  R.layout.layout_map_filter_alerts;
          }
          break;
        }
                case 190968632: {
          if(tag.equals("layout/layout_map_filter_landmarks_0")) {
                    return  R.layout.layout_map_filter_landmarks;
          }
          break;
        }
                case -1843347439: {
          if(tag.equals("layout/layout_map_filter_misc_0")) {
                    return  R.layout.layout_map_filter_misc;
          }
          break;
        }
                case -1818277832: {
          if(tag.equals("layout/layout_map_filter_news_0")) {
                    return  R.layout.layout_map_filter_news;
          }
          break;
        }
                case -839628100: {
          if(tag.equals("layout/layout_map_filter_reports_0")) {
                    return  R.layout.layout_map_filter_reports;
          }
          break;
        }
                case 2113072477: {
          if(tag.equals("layout/layout_map_filter_select_deselect_0")) {
                    return  R.layout.layout_map_filter_select_deselect;
          }
          break;
        }
                case -1643120206: {
          if(tag.equals("layout/layout_map_filter_time_0")) {
                    return  R.layout.layout_map_filter_time;
          }
          break;
        }
                // The layout/ prefix is still required for resources whose names start with
                // neither fragment_ nor layout_.
                case 66023623: {
          if(tag.equals("layout/panic_floating_layout_0")) {
                    return  R.layout.panic_floating_layout;
          }
          break;
        }
                case 2071193378: {
          if(tag.equals("layout/walk_with_me_first_0")) {
                    return  R.layout.walk_with_me_first;
          }
          break;
        }
                case 1275831940: {
          if(tag.equals("layout/walk_with_me_second_0")) {
                    return  R.layout.walk_with_me_second;
          }
          break;
        }
                // Final case. After it, an unmatched hash leaves the switch and reaches return 0.
                case 1574357017: {
          if(tag.equals("layout/walk_with_me_third_0")) {
                    return  R.layout.walk_with_me_third;
          }
          break;
        }
    }
    // The default for an unknown tag, or for a tag whose hash matched but whose text did not.
    // Android resource ids are never 0, so callers can test for 0 to detect a failed lookup.
    return 0;
  }
  /**
   * Returns the name stored at position localId in InnerBrLookup.sKeys. The table has 80 entries,
   * so the valid range is 0 to 79. Id 0 gives "_all", 1 gives "additionalRecipientsNumber" and 79
   * gives "userName", while -1 or 80 give null.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are checked, so a negative or too-large id returns null instead of throwing
    // ArrayIndexOutOfBoundsException. The upper bound is read from the array's own length, so
    // adding entries widens the valid range without touching this method.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        // Reading sKeys is what first initialises InnerBrLookup. The array is therefore built on
        // the first call to this method, not when DataBinderMapper itself is loaded.
        String tag = InnerBrLookup.sKeys[localId];
        return tag;
    }
    // Null here means no name exists for that id. Callers must handle it, since no exception
    // signals the miss.
    return null;
  }
  /**
   * Holder for the name table. As a nested static class it is initialised separately from the
   * outer class, on first access to sKeys, which postpones building the array until a name is
   * actually requested.
   */
  private static class InnerBrLookup {
    /**
     * Position is the id: convertBrIdToString(n) returns sKeys[n], so inserting, removing or
     * reordering entries changes the name that every later id resolves to. Index 0 is "_all", and
     * the remaining names follow in alphabetical order. Names come back exactly as written,
     * including event_header among the camelCase entries.
     */
    static String[] sKeys = new String[]{
            "_all"
            ,"additionalRecipientsNumber"
            ,"additionalRecipientsText"
            ,"address"
            ,"attachmentMimeType"
            ,"attachmentUri"
            ,"availableVersion"
            ,"bloodType"
            ,"body"
            ,"bodyReceived"
            ,"callType"
            ,"content"
            ,"creator"
            ,"creatorCommunity"
            ,"creatorImageUrl"
            ,"creatorLabel"
            ,"date"
            ,"dateEnd"
            ,"dateStart"
            ,"day"
            ,"defaultImage"
            ,"detailsRiskAdapter"
            ,"displayName"
            ,"drawCircle"
            ,"emergencyContact1"
            ,"emergencyContact2"
            ,"emptyFolderText"
            ,"errorImage"
            ,"errorMessage"
            ,"errorSubtitle"
            ,"event_header"
            ,"firstName"
            ,"fullName"
            ,"hasLocation"
            ,"hasVerificationCodeRequested"
            ,"headerImageUrl"
            ,"height"
            ,"image"
            ,"imageUri"
            ,"imageUrl"
            ,"information"
            ,"invitees"
            ,"isAttachmentsExists"
            ,"isBloodTypeVisible"
            ,"isEmergencyContact1Visible"
            ,"isEmergencyContact2Visible"
            ,"isHeightVisible"
            ,"isHighlighted"
            ,"isOrganizationCodeRequired"
            ,"isPhoneVisible"
            ,"isPresence"
            ,"isUploadingAttachment"
            ,"isVerificationCodeRequired"
            ,"lastName"
            ,"mail"
            ,"message"
            ,"month"
            ,"name"
            ,"optional"
            ,"phoneNumber"
            ,"progress"
            ,"query"
            ,"recipients"
            ,"recipientsNumber"
            ,"registrationInfo"
            ,"removable"
            ,"results"
            ,"selectedCallType"
            ,"selectedCommunity"
            ,"sender"
            ,"showContent"
            ,"showRecipientsNumber"
            ,"subtitle"
            ,"time"
            ,"title"
            ,"typeIcon"
            ,"unread"
            ,"unreadMessages"
            ,"userImage"
            ,"userName"
    };
  }
}
