/*
 * Empty package-private final class with no members, fields or behaviour.
 */
package com.nd.module_emotion.smiley.sdk.manager.services;

final class SmileyServiceHolder {
}
