/*
 * Declares an empty marker interface that entity data classes implement.
 */
package com.quanora.common.entity

interface EntityInterface
