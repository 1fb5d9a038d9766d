/* Stand-in for the Facebook SDK's GraphUser: this app only names the type. */
package com.facebook.model;

/**
 * There are no getters, unlike the SDK's GraphUser, which offers getId, getName and more.
 */
public interface GraphUser {
}
