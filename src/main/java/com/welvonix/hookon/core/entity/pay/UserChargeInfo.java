package com.welvonix.hookon.core.entity.pay;

import java.io.Serializable;

/**
 * 充值结果（105004的data），nothing reads its content
 */
public class UserChargeInfo implements Serializable {
}
