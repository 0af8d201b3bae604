package com.welvonix.hookon.utils.emoji;

/**
 * 表情键盘。ChatBaseActivity只声明了这个类型的字段，没有创建也没有调用，所以这里没有成员
 */
public class EmotionKeyboard {
}
