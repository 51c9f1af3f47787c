/*
 * Has no fields, so Gson writes any instance as {}.
 */
package com.dallatia.smartcam.model.bean;

public class StorageError {

}
