/*
 * Runs the accessToken command through the same string entry point that handles typed console
 * input and checks its effect through TokenAdministration. A token added by the command exists and
 * is accepted, and after removal the lookup returns null.
 */
package com.calrilor.tool.core.handler.commands;

import com.calrilor.tool.TestHome;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.core.handler.commands.manager.CommandManager;
import com.calrilor.tool.core.token.TokenAdministration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The typed accessToken command adds and removes tokens in the database.
 */
class CommandManagerTest
{
	/**
	 * Runs once for the class: the home is redirected first so the tables are created in the temp
	 * folder's database.
	 */
	@BeforeAll
	static void createTables()
	{
		TestHome.init();
		SqliteHelper.createTables();
	}

	@Test
	void accessTokenCommandAddsAndRemovesToken()
	{
		// The whole line is passed as typed: command name, option and token, separated by blanks.
		CommandManager.executeCommand("accessToken -add typed-token");

		assertNotNull(TokenAdministration.getInstance().getTokenBeanByAccessToken("typed-token"));
		assertTrue(TokenAdministration.getInstance().getTokenBeanByAccessToken("typed-token").isAccepted());

		CommandManager.executeCommand("accessToken -remove typed-token");

		assertNull(TokenAdministration.getInstance().getTokenBeanByAccessToken("typed-token"));
	}
}
