package com.umeng.message;

/**
 * Stand-in for Umeng push (com.umeng.message), whose SDK needs Umeng's common library that no
 * registry here serves; written from this app's callers. The handler of pushed messages that
 * PushAgent keeps.
 */
public class UmengMessageHandler {
}
