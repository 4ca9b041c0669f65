/*
 * Integer ids for the data binding variables of this module's layouts. Each binding's setVariable
 * compares the id it receives against these constants to choose a setter, so every value must stay
 * unique and unchanged. Several screens accept two ids for one variable: model or createUser,
 * model or inviteActivity, and account or accountModel.
 */
package com.quanora.user;

/** Binding variable ids of user's layouts: the ids of its DataBinderMapperImpl, then the names only its code uses. */
public class BR {
    /**
     * Zero is kept apart from every named variable, and no setVariable below matches it.
     */
    public static final int _all = 0;
    public static final int explain = 1;
    public static final int showProgressBar = 2;
    public static final int image = 3;
    public static final int clickItemListener = 4;
    public static final int backgroundColor = 5;
    public static final int describe = 6;
    public static final int emptyViewParams = 7;
    public static final int error = 8;
    public static final int qqSpaceModel = 9;
    public static final int con = 10;
    public static final int identi = 11;
    public static final int shareModel = 12;
    public static final int icon = 13;
    /**
     * loginItemCreate (14) and login_item_create (24) are separate ids and never match each other,
     * so a caller must use the one the target binding checks.
     */
    public static final int loginItemCreate = 14;
    public static final int qqModel = 15;
    public static final int picture = 16;
    public static final int wbModel = 17;
    public static final int password = 18;
    public static final int face = 19;
    public static final int wxModel = 20;
    public static final int post = 21;
    public static final int inviteActivity = 22;
    public static final int topic = 23;
    public static final int login_item_create = 24;
    public static final int model = 25;
    public static final int createUser = 26;
    public static final int invite = 27;
    public static final int pyqModel = 28;
    public static final int account = 29;
    public static final int accountModel = 30;
    public static final int faceModel = 31;
    public static final int identifyModel = 32;
    public static final int item = 33;
    public static final int passwordModel = 34;
    public static final int userFace = 35;
    public static final int variableId = 36;
}
