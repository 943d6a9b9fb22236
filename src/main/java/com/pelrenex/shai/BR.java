/*
 * Declares one int constant per name, numbered consecutively from 0 to 79 in alphabetical order of
 * the names, so each value is distinct and there are 80 names in all. Java inlines these
 * compile-time constants into every class that reads them. A changed number therefore reaches
 * another class only after that class is recompiled, and code that stores the raw numbers instead
 * of the names depends on this exact ordering.
 */
package com.pelrenex.shai;

public class BR {
  /**
   * _all gets 0 because an underscore sorts before every lowercase letter.
   */
  public static final int _all = 0;

  public static final int additionalRecipientsNumber = 1;

  public static final int additionalRecipientsText = 2;

  public static final int address = 3;

  public static final int attachmentMimeType = 4;

  public static final int attachmentUri = 5;

  public static final int availableVersion = 6;

  public static final int bloodType = 7;

  public static final int body = 8;

  public static final int bodyReceived = 9;

  public static final int callType = 10;

  public static final int content = 11;

  public static final int creator = 12;

  public static final int creatorCommunity = 13;

  public static final int creatorImageUrl = 14;

  public static final int creatorLabel = 15;

  public static final int date = 16;

  public static final int dateEnd = 17;

  /**
   * dateStart precedes day because the letter t sorts before y, which is why 18 and 19 fall in
   * this order.
   */
  public static final int dateStart = 18;

  public static final int day = 19;

  public static final int defaultImage = 20;

  public static final int detailsRiskAdapter = 21;

  public static final int displayName = 22;

  public static final int drawCircle = 23;

  public static final int emergencyContact1 = 24;

  public static final int emergencyContact2 = 25;

  public static final int emptyFolderText = 26;

  public static final int errorImage = 27;

  public static final int errorMessage = 28;

  public static final int errorSubtitle = 29;

  /**
   * event_header sorts after errorSubtitle since v follows r; the underscore would only matter if
   * the earlier letters were equal.
   */
  public static final int event_header = 30;

  public static final int firstName = 31;

  public static final int fullName = 32;

  public static final int hasLocation = 33;

  public static final int hasVerificationCodeRequested = 34;

  public static final int headerImageUrl = 35;

  public static final int height = 36;

  public static final int image = 37;

  /**
   * image, imageUri and imageUrl run 37 to 39: a prefix sorts before its longer forms, and i sorts
   * before l.
   */
  public static final int imageUri = 38;

  public static final int imageUrl = 39;

  public static final int information = 40;

  public static final int invitees = 41;

  public static final int isAttachmentsExists = 42;

  public static final int isBloodTypeVisible = 43;

  public static final int isEmergencyContact1Visible = 44;

  public static final int isEmergencyContact2Visible = 45;

  public static final int isHeightVisible = 46;

  public static final int isHighlighted = 47;

  public static final int isOrganizationCodeRequired = 48;

  public static final int isPhoneVisible = 49;

  public static final int isPresence = 50;

  public static final int isUploadingAttachment = 51;

  public static final int isVerificationCodeRequired = 52;

  public static final int lastName = 53;

  public static final int mail = 54;

  public static final int message = 55;

  public static final int month = 56;

  public static final int name = 57;

  public static final int optional = 58;

  public static final int phoneNumber = 59;

  public static final int progress = 60;

  public static final int query = 61;

  public static final int recipients = 62;

  public static final int recipientsNumber = 63;

  public static final int registrationInfo = 64;

  public static final int removable = 65;

  public static final int results = 66;

  public static final int selectedCallType = 67;

  public static final int selectedCommunity = 68;

  public static final int sender = 69;

  public static final int showContent = 70;

  public static final int showRecipientsNumber = 71;

  public static final int subtitle = 72;

  public static final int time = 73;

  public static final int title = 74;

  public static final int typeIcon = 75;

  public static final int unread = 76;

  public static final int unreadMessages = 77;

  public static final int userImage = 78;

  /**
   * userName holds the highest value, 79; any int outside 0 to 79 matches none of these names.
   */
  public static final int userName = 79;
}
