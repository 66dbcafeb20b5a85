/*
 * Maps this module's data-binding layouts to the binding classes that serve them, and converts
 * layout tags and binding variable ids in both directions. A static SparseIntArray turns each
 * R.layout id into a local id from 1 to 31. getDataBinder switches on that local id, then reads
 * the root view's tag to choose between the portrait implementation and the landscape one.
 * getLayoutId resolves a tag string to its resource id through InnerLayoutIdLookup, and
 * convertBrIdToString resolves a variable index to its name through InnerBrLookup. All three
 * tables are filled in static initializers when the class loads. collectDependencies adds one more
 * mapper alongside this one.
 */
package com.fenvozo.auth.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiAppUpdateBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiAppUpdateBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiCaptchaBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiCaptchaBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailChangePasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailChangePasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginItemBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiMaintenanceBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiMaintenanceBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiProgressBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiProgressForTitleExistBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiSanctionBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiSanctionBindingLandImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiTermsOfServiceItemBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBindingImpl;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginItemBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageAccountBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageAccountBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceItemBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiTransferCharacterBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiTransferCharacterBindingLandImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBindingImpl;
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps four tables that must agree: the LAYOUT_ constants, the resource-to-local map, the switch
 * in getDataBinder and the tag map in InnerLayoutIdLookup. A new layout needs a constant, a put in
 * the static block, a case, and one tag key per variant file, or one of the lookups will miss it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 31 and must stay unique and nonzero. SparseIntArray.get returns 0 for
   * a missing key, so 0 is what marks a layout as not handled here.
   */
  private static final int LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE = 1;

  private static final int LAYOUT_GUIDSTOVEAUTHUICAPTCHA = 2;

  private static final int LAYOUT_GUIDSTOVEAUTHUIEMAILCHANGEPASSWORD = 3;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINK = 4;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEM = 5;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED = 6;

  private static final int LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN = 7;

  private static final int LAYOUT_GUIDSTOVEAUTHUILOGIN = 8;

  private static final int LAYOUT_GUIDSTOVEAUTHUILOGINITEM = 9;

  private static final int LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE = 10;

  private static final int LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT = 11;

  private static final int LAYOUT_GUIDSTOVEAUTHUIPROGRESS = 12;

  private static final int LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST = 13;

  private static final int LAYOUT_GUIDSTOVEAUTHUISANCTION = 14;

  private static final int LAYOUT_GUIDSTOVEAUTHUITERMSOFSERVICEITEM = 15;

  private static final int LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED = 16;

  /**
   * The layouts without the guid_ prefix start at 17, right after the sixteen guid_ layouts, so
   * the two sets never share a value.
   */
  private static final int LAYOUT_STOVEAUTHUIAPPUPDATE = 17;

  private static final int LAYOUT_STOVEAUTHUICAPTCHA = 18;

  private static final int LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD = 19;

  private static final int LAYOUT_STOVEAUTHUILINK = 20;

  private static final int LAYOUT_STOVEAUTHUILINKITEM = 21;

  private static final int LAYOUT_STOVEAUTHUILOGIN = 22;

  private static final int LAYOUT_STOVEAUTHUILOGINITEM = 23;

  private static final int LAYOUT_STOVEAUTHUIMAINTENANCE = 24;

  private static final int LAYOUT_STOVEAUTHUIMANAGEACCOUNT = 25;

  private static final int LAYOUT_STOVEAUTHUIPROGRESS = 26;

  private static final int LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST = 27;

  private static final int LAYOUT_STOVEAUTHUISANCTION = 28;

  private static final int LAYOUT_STOVEAUTHUITERMSOFSERVICEITEM = 29;

  private static final int LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED = 30;

  /**
   * TRANSFERCHARACTER takes 31, after WITHDRAWCOMPLETED at 30, although its name sorts earlier, so
   * the values follow the order of the puts below and not the alphabet; getDataBinder relies only
   * on each value being distinct and above zero.
   */
  private static final int LAYOUT_STOVEAUTHUITRANSFERCHARACTER = 31;

  /**
   * The capacity of 31 matches the thirty-one LAYOUT_ constants. It is only an initial size, so a
   * larger count still works.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Each put pairs a resource id assigned by the Android resource system with its local id.
    // Because no value stored here is 0, a lookup result greater than 0 identifies exactly these
    // thirty-one layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_app_update, LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_captcha, LAYOUT_GUIDSTOVEAUTHUICAPTCHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_email_change_password, LAYOUT_GUIDSTOVEAUTHUIEMAILCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link, LAYOUT_GUIDSTOVEAUTHUILINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item, LAYOUT_GUIDSTOVEAUTHUILINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item_connected, LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_link_item_login, LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_login, LAYOUT_GUIDSTOVEAUTHUILOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_login_item, LAYOUT_GUIDSTOVEAUTHUILOGINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_maintenance, LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_manage_account, LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_progress, LAYOUT_GUIDSTOVEAUTHUIPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_progress_for_title_exist, LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_sanction, LAYOUT_GUIDSTOVEAUTHUISANCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_terms_of_service_item, LAYOUT_GUIDSTOVEAUTHUITERMSOFSERVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guid_stove_auth_ui_withdraw_completed, LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_app_update, LAYOUT_STOVEAUTHUIAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_captcha, LAYOUT_STOVEAUTHUICAPTCHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_email_change_password, LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_link, LAYOUT_STOVEAUTHUILINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_link_item, LAYOUT_STOVEAUTHUILINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_login, LAYOUT_STOVEAUTHUILOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_login_item, LAYOUT_STOVEAUTHUILOGINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_maintenance, LAYOUT_STOVEAUTHUIMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_manage_account, LAYOUT_STOVEAUTHUIMANAGEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_progress, LAYOUT_STOVEAUTHUIPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_progress_for_title_exist, LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_sanction, LAYOUT_STOVEAUTHUISANCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_terms_of_service_item, LAYOUT_STOVEAUTHUITERMSOFSERVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_withdraw_completed, LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED);
    // The last put, so the map holds thirty-one entries, one for each LAYOUT_ constant and one for
    // each case of the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_auth_ui_transfer_character, LAYOUT_STOVEAUTHUITRANSFERCHARACTER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is written out in full because it has the same simple name as this class, so an
    // import would clash. Listing it here lets the data binding library also consult that mapper
    // for layouts and variables that this one does not know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. It returns null when the
   * layout is not one of the thirty-one listed here, so that a different mapper can handle it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an id that was never put. A layout id from another module
    // therefore yields 0, skips the whole block and reaches the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only thing that tells which variant file was inflated, because both
      // variants share one R.layout id.
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout listed here but without a tag is reported as an error rather than returned as
        // null, so another mapper never gets a chance to claim it.
        throw new RuntimeException("view must have a tag");
      }
      // Every one of the thirty-one local ids has a case, and each case ends in a return or a
      // throw, so no registered layout falls out of the switch. A tag matching neither string
      // throws IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_GUIDSTOVEAUTHUIAPPUPDATE: {
          // The string is the receiver of equals, so a tag that is not a String, or one with a
          // different directory or suffix, never matches. For example,
          // "layout-land/guid_stove_auth_ui_app_update_0" selects the Land binding, and
          // "layout/guid_stove_auth_ui_app_update_0" selects the plain one.
          if ("layout-land/guid_stove_auth_ui_app_update_0".equals(tag)) {
            return new GuidStoveAuthUiAppUpdateBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_app_update_0".equals(tag)) {
            return new GuidStoveAuthUiAppUpdateBindingImpl(component, view);
          }
          // Reached when the tag names a different layout or an unknown variant, for instance a
          // guid_stove_auth_ui_captcha tag on a view looked up under the app_update id.
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUICAPTCHA: {
          if ("layout-land/guid_stove_auth_ui_captcha_0".equals(tag)) {
            return new GuidStoveAuthUiCaptchaBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_captcha_0".equals(tag)) {
            return new GuidStoveAuthUiCaptchaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_captcha is invalid. Received: " + tag);
        }
        // The portrait check comes first here and the landscape check first in other cases. The
        // order has no effect, since a tag can equal at most one of the two strings.
        case  LAYOUT_GUIDSTOVEAUTHUIEMAILCHANGEPASSWORD: {
          if ("layout/guid_stove_auth_ui_email_change_password_0".equals(tag)) {
            return new GuidStoveAuthUiEmailChangePasswordBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_email_change_password_0".equals(tag)) {
            return new GuidStoveAuthUiEmailChangePasswordBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_email_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILINK: {
          if ("layout-land/guid_stove_auth_ui_link_0".equals(tag)) {
            return new GuidStoveAuthUiLinkBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_link_0".equals(tag)) {
            return new GuidStoveAuthUiLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link is invalid. Received: " + tag);
        }
        // Layouts with a single variant accept only the "layout/" tag. A "layout-land/" tag for
        // this layout throws, because no landscape binding class exists for it.
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEM: {
          if ("layout/guid_stove_auth_ui_link_item_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item is invalid. Received: " + tag);
        }
        // Same single-variant pattern: one accepted tag, and any other tag throws.
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEMCONNECTED: {
          if ("layout/guid_stove_auth_ui_link_item_connected_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemConnectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item_connected is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILINKITEMLOGIN: {
          if ("layout/guid_stove_auth_ui_link_item_login_0".equals(tag)) {
            return new GuidStoveAuthUiLinkItemLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_link_item_login is invalid. Received: " + tag);
        }
        // A two-variant case with the portrait check first; the result would be the same if the
        // checks were swapped.
        case  LAYOUT_GUIDSTOVEAUTHUILOGIN: {
          if ("layout/guid_stove_auth_ui_login_0".equals(tag)) {
            return new GuidStoveAuthUiLoginBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_login_0".equals(tag)) {
            return new GuidStoveAuthUiLoginBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_login is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUILOGINITEM: {
          if ("layout/guid_stove_auth_ui_login_item_0".equals(tag)) {
            return new GuidStoveAuthUiLoginItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_login_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIMAINTENANCE: {
          if ("layout-land/guid_stove_auth_ui_maintenance_0".equals(tag)) {
            return new GuidStoveAuthUiMaintenanceBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_maintenance_0".equals(tag)) {
            return new GuidStoveAuthUiMaintenanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIMANAGEACCOUNT: {
          if ("layout/guid_stove_auth_ui_manage_account_0".equals(tag)) {
            return new GuidStoveAuthUiManageAccountBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_manage_account_0".equals(tag)) {
            return new GuidStoveAuthUiManageAccountBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_manage_account is invalid. Received: " + tag);
        }
        // The two progress layouts, this one and the next, have only a portrait variant, as do the
        // list item layouts.
        case  LAYOUT_GUIDSTOVEAUTHUIPROGRESS: {
          if ("layout/guid_stove_auth_ui_progress_0".equals(tag)) {
            return new GuidStoveAuthUiProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUIPROGRESSFORTITLEEXIST: {
          if ("layout/guid_stove_auth_ui_progress_for_title_exist_0".equals(tag)) {
            return new GuidStoveAuthUiProgressForTitleExistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_progress_for_title_exist is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUISANCTION: {
          if ("layout/guid_stove_auth_ui_sanction_0".equals(tag)) {
            return new GuidStoveAuthUiSanctionBindingImpl(component, view);
          }
          if ("layout-land/guid_stove_auth_ui_sanction_0".equals(tag)) {
            return new GuidStoveAuthUiSanctionBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_sanction is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDSTOVEAUTHUITERMSOFSERVICEITEM: {
          if ("layout/guid_stove_auth_ui_terms_of_service_item_0".equals(tag)) {
            return new GuidStoveAuthUiTermsOfServiceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_terms_of_service_item is invalid. Received: " + tag);
        }
        // This is the last guid_ case. The cases that follow handle local ids 17 to 31 for the
        // layouts without that prefix.
        case  LAYOUT_GUIDSTOVEAUTHUIWITHDRAWCOMPLETED: {
          if ("layout-land/guid_stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawCompletedBindingLandImpl(component, view);
          }
          if ("layout/guid_stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new GuidStoveAuthUiWithdrawCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guid_stove_auth_ui_withdraw_completed is invalid. Received: " + tag);
        }
        // Mirrors the guid_ app_update case with the unprefixed tag strings. A guid_ tag would not
        // match here, even though the rest of its name is the same.
        case  LAYOUT_STOVEAUTHUIAPPUPDATE: {
          if ("layout/stove_auth_ui_app_update_0".equals(tag)) {
            return new StoveAuthUiAppUpdateBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_app_update_0".equals(tag)) {
            return new StoveAuthUiAppUpdateBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUICAPTCHA: {
          if ("layout-land/stove_auth_ui_captcha_0".equals(tag)) {
            return new StoveAuthUiCaptchaBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_captcha_0".equals(tag)) {
            return new StoveAuthUiCaptchaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_captcha is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIEMAILCHANGEPASSWORD: {
          if ("layout-land/stove_auth_ui_email_change_password_0".equals(tag)) {
            return new StoveAuthUiEmailChangePasswordBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_email_change_password_0".equals(tag)) {
            return new StoveAuthUiEmailChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_email_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUILINK: {
          if ("layout-land/stove_auth_ui_link_0".equals(tag)) {
            return new StoveAuthUiLinkBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_link_0".equals(tag)) {
            return new StoveAuthUiLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_link is invalid. Received: " + tag);
        }
        // This single-variant item layout has no connected or login item counterparts among the
        // unprefixed layouts, unlike the guid_ set at local ids 6 and 7.
        case  LAYOUT_STOVEAUTHUILINKITEM: {
          if ("layout/stove_auth_ui_link_item_0".equals(tag)) {
            return new StoveAuthUiLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUILOGIN: {
          if ("layout/stove_auth_ui_login_0".equals(tag)) {
            return new StoveAuthUiLoginBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_login_0".equals(tag)) {
            return new StoveAuthUiLoginBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_login is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUILOGINITEM: {
          if ("layout/stove_auth_ui_login_item_0".equals(tag)) {
            return new StoveAuthUiLoginItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_login_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIMAINTENANCE: {
          if ("layout-land/stove_auth_ui_maintenance_0".equals(tag)) {
            return new StoveAuthUiMaintenanceBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_maintenance_0".equals(tag)) {
            return new StoveAuthUiMaintenanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIMANAGEACCOUNT: {
          if ("layout/stove_auth_ui_manage_account_0".equals(tag)) {
            return new StoveAuthUiManageAccountBindingImpl(component, view);
          }
          if ("layout-land/stove_auth_ui_manage_account_0".equals(tag)) {
            return new StoveAuthUiManageAccountBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_manage_account is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIPROGRESS: {
          if ("layout/stove_auth_ui_progress_0".equals(tag)) {
            return new StoveAuthUiProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIPROGRESSFORTITLEEXIST: {
          if ("layout/stove_auth_ui_progress_for_title_exist_0".equals(tag)) {
            return new StoveAuthUiProgressForTitleExistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_progress_for_title_exist is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUISANCTION: {
          if ("layout-land/stove_auth_ui_sanction_0".equals(tag)) {
            return new StoveAuthUiSanctionBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_sanction_0".equals(tag)) {
            return new StoveAuthUiSanctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_sanction is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUITERMSOFSERVICEITEM: {
          if ("layout/stove_auth_ui_terms_of_service_item_0".equals(tag)) {
            return new StoveAuthUiTermsOfServiceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_terms_of_service_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEAUTHUIWITHDRAWCOMPLETED: {
          if ("layout-land/stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new StoveAuthUiWithdrawCompletedBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_withdraw_completed_0".equals(tag)) {
            return new StoveAuthUiWithdrawCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_withdraw_completed is invalid. Received: " + tag);
        }
        // This is the only layout that exists solely in the unprefixed set, so it has no guid_
        // counterpart among the earlier cases.
        case  LAYOUT_STOVEAUTHUITRANSFERCHARACTER: {
          if ("layout-land/stove_auth_ui_transfer_character_0".equals(tag)) {
            return new StoveAuthUiTransferCharacterBindingLandImpl(component, view);
          }
          if ("layout/stove_auth_ui_transfer_character_0".equals(tag)) {
            return new StoveAuthUiTransferCharacterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_auth_ui_transfer_character is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. A null result here
    // tells the caller to try another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check must come before views[0] is read, because an empty array would throw
    // ArrayIndexOutOfBoundsException there. A null or empty array gives null without consulting
    // the tables.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local translation as the single-view method, so the same
    // 0-means-unknown rule applies.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked; the other views in the array are not
      // examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a listed layout whose first view has no tag is treated as
        // an error instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No switch follows the tag check, so this method returns null for every layout id, including
    // the thirty-one listed here, unless it throws for a missing tag.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0, the same value returned for a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // Both variant tags of a layout resolve to the same resource id. For example,
    // "layout/guid_stove_auth_ui_login_0" and "layout-land/guid_stove_auth_ui_login_0" both give
    // R.layout.guid_stove_auth_ui_login, which getDataBinder then maps to local id 8.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed before unboxing, since unboxing a missing key's null would throw
    // NullPointerException. Unknown tags therefore map to 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any index outside 0 to 6 gives null. For
    // example, 5 gives "isCaptchaUI" and 7 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps binding variable indexes to their names. The capacity of 7 matches the seven puts below,
   * and the table is read only through convertBrIdToString in this class.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Index 0 holds "_all", which the data binding library uses to mean every property of an
      // object. The six variable names then follow at 1 to 6 in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "equalNewPassword");
      sKeys.put(3, "imgUrl");
      sKeys.put(4, "incorrectCurrentPassword");
      sKeys.put(5, "isCaptchaUI");
      // The highest index is 6, so convertBrIdToString returns a name only for 0 through 6.
      sKeys.put(6, "isEnable");
    }
  }

  /**
   * Tag string to layout resource id, covering every variant of every layout. Thirty-one layouts
   * plus nineteen landscape variants give 50 keys, which is the initial capacity. Each tag key must
   * be unique, because a repeated key would overwrite the earlier entry.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are the tag strings that getDataBinder compares against, and values are R.layout ids.
     * The two tables must hold the same strings, or getLayoutId and getDataBinder would disagree
     * about a tag.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // The nineteen layouts that have a landscape file contribute two keys each, one per
      // directory, and both keys point to the same resource id.
      sKeys.put("layout-land/guid_stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_app_update);
      // This is the portrait key for the layout on the previous line. Both keys give the same id,
      // so getLayoutId cannot tell the orientation; only getDataBinder's tag comparison can.
      sKeys.put("layout/guid_stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_app_update);
      sKeys.put("layout-land/guid_stove_auth_ui_captcha_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_captcha);
      sKeys.put("layout/guid_stove_auth_ui_captcha_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_captcha);
      sKeys.put("layout/guid_stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_change_password);
      sKeys.put("layout-land/guid_stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_email_change_password);
      sKeys.put("layout-land/guid_stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link);
      sKeys.put("layout/guid_stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link);
      // Single-variant layouts have one key each. Twelve of these plus nineteen pairs make up the
      // fifty entries.
      sKeys.put("layout/guid_stove_auth_ui_link_item_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item);
      // The connected and login item layouts appear only with the guid_ prefix, so their keys have
      // no unprefixed counterparts below.
      sKeys.put("layout/guid_stove_auth_ui_link_item_connected_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item_connected);
      sKeys.put("layout/guid_stove_auth_ui_link_item_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_link_item_login);
      sKeys.put("layout/guid_stove_auth_ui_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_login);
      sKeys.put("layout-land/guid_stove_auth_ui_login_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_login);
      sKeys.put("layout/guid_stove_auth_ui_login_item_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_login_item);
      sKeys.put("layout-land/guid_stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_maintenance);
      sKeys.put("layout/guid_stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_maintenance);
      sKeys.put("layout/guid_stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_manage_account);
      sKeys.put("layout-land/guid_stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_manage_account);
      sKeys.put("layout/guid_stove_auth_ui_progress_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_progress);
      // Both progress layouts are single-variant, which matches their cases in getDataBinder that
      // accept only the "layout/" tag.
      sKeys.put("layout/guid_stove_auth_ui_progress_for_title_exist_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_progress_for_title_exist);
      sKeys.put("layout/guid_stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_sanction);
      sKeys.put("layout-land/guid_stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_sanction);
      sKeys.put("layout/guid_stove_auth_ui_terms_of_service_item_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_terms_of_service_item);
      sKeys.put("layout-land/guid_stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw_completed);
      sKeys.put("layout/guid_stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.guid_stove_auth_ui_withdraw_completed);
      // The keys for layouts without the guid_ prefix begin here and follow the same put order as
      // the LAYOUT_ constants from 17 onwards.
      sKeys.put("layout/stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_app_update);
      sKeys.put("layout-land/stove_auth_ui_app_update_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_app_update);
      sKeys.put("layout-land/stove_auth_ui_captcha_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_captcha);
      sKeys.put("layout/stove_auth_ui_captcha_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_captcha);
      sKeys.put("layout-land/stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_change_password);
      sKeys.put("layout/stove_auth_ui_email_change_password_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_email_change_password);
      sKeys.put("layout-land/stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link);
      sKeys.put("layout/stove_auth_ui_link_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link);
      sKeys.put("layout/stove_auth_ui_link_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_link_item);
      sKeys.put("layout/stove_auth_ui_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_login);
      sKeys.put("layout-land/stove_auth_ui_login_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_login);
      sKeys.put("layout/stove_auth_ui_login_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_login_item);
      sKeys.put("layout-land/stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_maintenance);
      sKeys.put("layout/stove_auth_ui_maintenance_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_maintenance);
      sKeys.put("layout/stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_manage_account);
      sKeys.put("layout-land/stove_auth_ui_manage_account_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_manage_account);
      sKeys.put("layout/stove_auth_ui_progress_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress);
      sKeys.put("layout/stove_auth_ui_progress_for_title_exist_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress_for_title_exist);
      sKeys.put("layout-land/stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_sanction);
      sKeys.put("layout/stove_auth_ui_sanction_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_sanction);
      sKeys.put("layout/stove_auth_ui_terms_of_service_item_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_terms_of_service_item);
      sKeys.put("layout-land/stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw_completed);
      sKeys.put("layout/stove_auth_ui_withdraw_completed_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_withdraw_completed);
      // transfer_character is put last in all three tables, matching local id 31 and the final
      // case of the switch.
      sKeys.put("layout-land/stove_auth_ui_transfer_character_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_transfer_character);
      // With this put the map holds fifty keys, which equals its initial capacity. Because the
      // default load factor makes the HashMap resize before that count is reached, the map may
      // grow once during this block without changing any lookup.
      sKeys.put("layout/stove_auth_ui_transfer_character_0", com.fenvozo.auth.ui.R.layout.stove_auth_ui_transfer_character);
    }
  }
}
