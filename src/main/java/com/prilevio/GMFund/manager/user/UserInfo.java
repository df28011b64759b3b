package com.prilevio.GMFund.manager.user;

import com.prilevio.GMFund.model.User;

/**
 * The logged-in user.
 */
public class UserInfo extends User {
}
