/*
 * Int ids for the data-binding variables of the message module, numbered from 0 to 35 with no gaps
 * or repeats. A binding's setVariable compares the id it receives against these, the way
 * LayoutHomeTagHeadBinding compares with BR.model.
 */
package com.quanora.message;

/** Binding variable ids of message's layouts: the ids of its DataBinderMapperImpl, then the names only its code uses. */
public class BR {
    /**
     * _all at 0 is the id data binding uses to mean every variable at once.
     */
    public static final int _all = 0;
    public static final int qqSpaceModel = 1;
    public static final int con = 2;
    public static final int identi = 3;
    public static final int shareModel = 4;
    public static final int icon = 5;
    public static final int loginItemCreate = 6;
    public static final int qqModel = 7;
    public static final int picture = 8;
    public static final int wbModel = 9;
    public static final int password = 10;
    public static final int face = 11;
    public static final int wxModel = 12;
    public static final int post = 13;
    public static final int inviteActivity = 14;
    public static final int topic = 15;
    /**
     * This id is distinct from loginItemCreate (6). The two spellings are separate variables, so
     * setting one does not set the other.
     */
    public static final int login_item_create = 16;
    public static final int model = 17;
    public static final int createUser = 18;
    public static final int invite = 19;
    public static final int pyqModel = 20;
    public static final int account = 21;
    public static final int explain = 22;
    public static final int showProgressBar = 23;
    public static final int image = 24;
    public static final int clickItemListener = 25;
    public static final int backgroundColor = 26;
    public static final int describe = 27;
    public static final int emptyViewParams = 28;
    public static final int error = 29;
    public static final int itemModel = 30;
    public static final int faceModel = 31;
    public static final int letterModel = 32;
    public static final int listModel = 33;
    public static final int title = 34;
    public static final int count = 35;
}
