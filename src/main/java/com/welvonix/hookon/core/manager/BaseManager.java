package com.welvonix.hookon.core.manager;

import com.welvonix.hookon.core.AppApplication;

/**
 * A manager that AppApplication creates once and hands out through getManager.
 */
public abstract class BaseManager {

    public abstract void onManagerCreate(AppApplication application);

    public AppApplication getApplication() {
        return AppApplication.getInstance();
    }

    public <T> T getManager(Class<T> managerClass) {
        return getApplication().getManager(managerClass);
    }
}
