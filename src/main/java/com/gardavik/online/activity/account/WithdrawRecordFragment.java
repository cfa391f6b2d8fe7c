/*
 * Declares a class that has no fields or methods.
 */
package com.gardavik.online.activity.account;

public class WithdrawRecordFragment {
}
