/*
 * An empty base type that the response classes extend; it adds no fields or behaviour.
 */
package com.pelrenex.shai.network.service.results;

public class ServiceResponse {
}
