/*
 * Empty marker interface that entity types such as FailEntity implement.
 */
package com.pribevel.common.entity;

public interface BaseEntity {}
