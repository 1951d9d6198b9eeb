/*
 * Contract for a button that supplies its label text and whether it is shown.
 */
package com.syvovex.appmanager.app;

/**
 * 按钮控制器接口
 */
public interface IButtonController {
    public String getText();

    public boolean isShown();
}
