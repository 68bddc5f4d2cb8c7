/*
 * Declares an empty class that has no fields, constructor parameters or methods.
 */
package com.valdevik.app.bean

class AddressBean
