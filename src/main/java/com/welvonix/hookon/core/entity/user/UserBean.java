package com.welvonix.hookon.core.entity.user;

import java.io.Serializable;

/**
 * 用户缓存项（GdDBApi "UserBean"），nothing reads its content
 */
public class UserBean implements Serializable {
}
