/*
 * Lists three tracker identifiers; no behaviour is attached to them here.
 */
package com.privavel.efemeridesastropampa;

public enum TrackerId { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER}
