/*
 * Has two constants and no fields: VIOLENCE has ordinal 0 and MEDICAL has ordinal 1.
 */
package com.pelrenex.shai.model;

/**
 * The kind of help a panic report asks for. The name is sent to the server; Report parcels store
 * the ordinal, so keep the declaration order.
 */
public enum CallType {
    VIOLENCE,
    MEDICAL
}
