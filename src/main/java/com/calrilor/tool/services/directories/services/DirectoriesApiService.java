/*
 * Builds the HTTP answer for a directory listing request. A path that FileHelper cannot resolve,
 * or that does not exist, yields 404 with a JSON message. Otherwise the macOS permission probe
 * runs and DirectoriesService builds the tree down to depth levels. The tree is then serialized
 * into a 200 JSON body.
 */
package com.calrilor.tool.services.directories.services;

import com.calrilor.tool.api.helper.ResponseHelper;
import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.directories.beans.DirectoryBean;
import com.calrilor.tool.services.files.helper.FileHelper;
import com.calrilor.tool.services.files.values.FileType;

import java.io.File;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

public class DirectoriesApiService
{
	static public Response getResponse(
		String directoryPath,
		FileType type,
		Boolean isWritable,
		Boolean isHidden,
		int depth
	) {
		File file = FileHelper.getFile(directoryPath);

		if (file == null || !file.exists())
		{
			return ResponseHelper.buildJsonResponse(
				"Directory does not exist!",
				Status.NOT_FOUND
			);
		}

		DirectoriesService.checkDirectoryPermission(directoryPath);

		DirectoryBean directoryBean = DirectoriesService.getDirectoryBean(
			directoryPath,
			type,
			isWritable,
			isHidden,
			depth
		);

		String defaultResponse = "{}";
		String responseJson = JsonHelper.getObjectAsJson(directoryBean);

		// A null serialization result falls back to an empty JSON object, so the body is never
		// empty.
		if (responseJson == null)
		{
			responseJson = defaultResponse;
		}

		return Response
			.status(Status.OK)
			.entity(responseJson)
			.type(MediaType.APPLICATION_JSON)
			.build();
	}
}
