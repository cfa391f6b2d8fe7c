/*
 * Adapts java.util.Observer to a typed callback, casting the observable to UserManager and the
 * argument to User.
 */
package com.gardavik.user.login;

import java.util.Observable;
import java.util.Observer;

public abstract class UserObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        onChanged((UserManager) o, (User) arg);
    }

    public abstract void onChanged(UserManager userManager, User user);
}
