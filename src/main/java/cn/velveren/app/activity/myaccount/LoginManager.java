/*
 * Holds one flag in a lazily created shared instance, true by default. LoginActivity reads it
 * after a successful login to decide between just closing and opening an account page, and resets
 * it to true on destroy.
 */
package cn.velveren.app.activity.myaccount;

public class LoginManager {

	  private static cn.velveren.app.activity.myaccount.LoginManager  loginManager;
	    public static  cn.velveren.app.activity.myaccount.LoginManager getManager(){
	        if(loginManager==null){
	            loginManager=new cn.velveren.app.activity.myaccount.LoginManager();
	        }
	        return loginManager;
	    }

	    private boolean isNeedShowMyAccount=true;
	    public boolean isNeedShowMyAccount() {
	        return isNeedShowMyAccount;
	    }

	    public void setIsShowMyAccount(boolean isFromHomeDialog){
	        this.isNeedShowMyAccount=isFromHomeDialog;
	    }
	
}
