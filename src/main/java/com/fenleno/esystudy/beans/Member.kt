package com.fenleno.esystudy.beans

/**
 * The member stored as JSON under "MEMBER"/"MEMBER_KEY"; no caller reads a field of it.
 */
class Member
