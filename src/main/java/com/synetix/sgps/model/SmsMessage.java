package com.synetix.sgps.model;

/**
 * Type of an unused field and list in NotificationPrincipalActivity. It has no members.
 */
public class SmsMessage {
}
